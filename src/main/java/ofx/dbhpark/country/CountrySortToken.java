/*
 * Holds three spellings used for sorting, each starting as an empty string rather than null.
 */
package ofx.dbhpark.country;

public class CountrySortToken {

	/**
	 * 简拼
	 */
	public String simpleSpell = "";
	/**
	 * 全拼
	 */
	public String wholeSpell = "";
	/**
	 * 中文名称
	 */
	public String chName = "";



}
