/*
 * Holds one country entry's name, number, sort key and photo, and derives a compact number from
 * the given phone.
 */
package ofx.dbhpark.country;

import android.graphics.drawable.Drawable;

public class CountryModel {

	public String countryName;

	public String countryNumber;
	/**
	 * 头像
	 */
	public Drawable contactPhoto;
	/**
	 * 简拼
	 */
	public String countrySortKey;
	/**
	 * 简单的号码，去掉"-",“空格“
	 */
	public String simpleCountryNumber;

	/**
	 * @param name
	 * @param phone
	 * @param sortKey
	 */
	public CountryModel(String name, String phone, String sortKey) {
		super();
		this.countryName = name;
		this.countryNumber = phone;
		this.countrySortKey = sortKey;
		if (phone != null) {
			// Removes every hyphen and whitespace character, so "86-10 1234" becomes "86101234"; a
			// null phone leaves simpleCountryNumber null.
			this.simpleCountryNumber = phone.replaceAll("\\-|\\s", "");
		}

	}

}
