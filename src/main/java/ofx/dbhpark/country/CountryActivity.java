/*
 * Shows a list of country or area names with their dialing codes and returns the picked code to
 * the caller. onCreate parses a string array resource into CountryModel entries. An anonymous
 * adapter renders those entries, and the click listener sends the chosen entry's countryNumber
 * back through setResult before finishing.
 */
package ofx.dbhpark.country;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ofx.dbhpark.R;

/**
 * 选择国家/地区区号
 */
public class CountryActivity extends Activity {
    /**
     * Filled once in onCreate. The adapter and the click listener both index into it by list
     * position.
     */
    List<CountryModel> countries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country);
        // Each entry must read "name,number". An entry without a comma throws
        // ArrayIndexOutOfBoundsException at parts[1], and text after a second comma is ignored.
        for (String item : getResources().getStringArray(R.array.country)) {
            String[] parts = item.split(",");
            countries.add(new CountryModel(parts[0], parts[1], null));
        }
        ListView lv = (ListView) findViewById(R.id.country_lv);
        lv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return countries.size();
            }

            @Override
            public Object getItem(int position) {
                return countries.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Position serves as the id, so the id and position arguments of onItemClick
                // match.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every call inflates a new row with convertView unused, so each row gets its name
                // and code fresh from the list.
                View view = LayoutInflater.from(CountryActivity.this).inflate(R.layout.country_item, parent, false);
                ((TextView) view.findViewById(R.id.country_name)).setText(countries.get(position).countryName);
                ((TextView) view.findViewById(R.id.country_number)).setText(countries.get(position).countryNumber);
                return view;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The caller reads this under the key countryNumber in onActivityResult. Pressing
                // back instead leaves the default RESULT_CANCELED with no data.
                intent.putExtra("countryNumber", countries.get(position).countryNumber);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
