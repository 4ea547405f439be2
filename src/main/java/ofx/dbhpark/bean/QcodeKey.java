/*
 * A list of strings whose toString keeps ArrayList's standard bracketed form.
 */
package ofx.dbhpark.bean;

import java.util.ArrayList;

public class QcodeKey extends ArrayList<String> {
    @Override
    public String toString() {
        return super.toString();
    }
}
