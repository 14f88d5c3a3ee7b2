/*
 * Shows dealers for a city the user picks through two linked spinners: choosing a state loads that
 * state's city list from a string-array resource into the second spinner, and choosing a city
 * starts a background HTTP GET whose JSON reply is parsed into rows of a ListView. The chosen city
 * passes from the UI thread to the task through the CityVal field, which the task copies when it
 * is built. The retrieve field keeps only the newest task, so onDestroy can close its progress
 * dialog. Row clicks open an email draft, open the dialer, or copy the dealer's details to the
 * clipboard.
 */
package com.quavinex.xl100;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both spinners report to the same onItemSelected, which tells them apart by view id, so there is
 * one selection handler for the whole screen.
 */
public class Tvs_Dealers extends AppCompatActivity  implements AdapterView.OnItemSelectedListener {
  /**
   * The city spinner is looked up inside onItemSelected rather than in onCreate, so cityview stays
   * null until the first state selection. The city branch relies on this order, because the city
   * spinner only gets this listener after that lookup.
   */
  Spinner stateview,cityview;
    /**
     * Used with setConnectTimeout, which takes milliseconds, so a connection gets 10 seconds and a
     * read gets 15 seconds before the call fails with an IOException.
     */
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    /**
     * CityVal is written on the UI thread when a city is picked. onPreExecute reads it, and each
     * new AsyncRetrieve copies it into its own city field.
     */
    String json_string,CityVal;
    JSONObject jsonObject;
    JSONArray jsonArray;
    ContactAdapter contactAdapter;
    ListView listView;
    ConnectionCheck cd;
    Button btnSearch;
    /**
     * Only the most recently started task is held here. A request that is still running keeps its
     * own dialog, and only this one is dismissed in onDestroy.
     */
    AsyncRetrieve retrieve;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvs_dealers);

        // Spinner element
        stateview = (Spinner) findViewById(R.id.state_spinner);
        // Creating adapter for spinner
       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.state_array, android.R.layout.simple_spinner_item);
        // Drop down layout style - list view with radio button
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateview.setAdapter(adapter);
        stateview.setOnItemSelectedListener(this);

        // Internet Connection Detector
        cd = new ConnectionCheck(getApplicationContext());
        // A missing connection only raises a toast here. The screen still loads, and the check is
        // repeated before each fetch.
        if (cd.isConnectingToInternet() == false) {
            Toast.makeText(this, " Internet Not Available", Toast.LENGTH_LONG).show();
        }
        listView = (ListView) findViewById(R.id.listview);
        contactAdapter = new ContactAdapter(this, R.layout.row_layout);
        // Lets focusable views inside a row take focus and clicks, so a row's email, call and copy
        // controls can respond to the user.
        listView.setItemsCanFocus(true);
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long arg) {
                // The action is chosen by the id of the clicked view. Each branch then goes two
                // parents up from that view and reads the needed text from sibling TextViews of
                // the same row.
                long v_id = v.getId();
                if(v_id==R.id.email)
                {
                    TextView email_tv = (TextView) ((View) v.getParent().getParent()).findViewById(R.id.tx_email);
                    String  em = email_tv.getText().toString();
                    try {
                        // ACTION_SENDTO with a mailto: URI opens only email apps. If none is
                        // installed, ActivityNotFoundException is raised and the user gets a
                        // toast.
                        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + em));
                        startActivity(email);
                    }

                    catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(),
                                "There is no email client installed.", Toast.LENGTH_SHORT).show();
                    }
                    catch(Exception ex){
                    }
                }
               else if (v_id== R.id.call) {
                    TextView tv = (TextView) ((View) v.getParent().getParent()).findViewById(R.id.tx_mobile);
                    String ph = tv.getText().toString();
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ph));
                        startActivity(intent);
                    } catch (SecurityException e) {
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                else if(v_id==R.id.copy)
                {
                    TextView dealername_tv=(TextView)((View) v.getParent().getParent()).findViewById(R.id.tx_name) ;
                    TextView address_tv=(TextView)((View) v.getParent().getParent()).findViewById(R.id.tx_addr1) ;
                    TextView mob_tv=(TextView)((View) v.getParent().getParent()).findViewById(R.id.tx_mobile) ;
                    TextView email_tv=(TextView)((View) v.getParent().getParent()).findViewById(R.id.tx_email) ;

                    // The fields are joined one per line. For example, name A, address B, phone
                    // 123 and email e give "A\nB\nPh: 123\nEmail: e".
                    String copydealeraddr =dealername_tv.getText().toString()+"\n"+address_tv.getText().toString()
                            +"\nPh: "+mob_tv.getText().toString() +"\nEmail: "+email_tv.getText().toString();
                    // Below API level 11 only the text-only android.text.ClipboardManager exists.
                    // From API 11 the ClipData form is used, with "DealerAddress" as the clip
                    // label.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        android.text.ClipboardManager clipboard = (ClipboardManager)getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
                        clipboard.setText(copydealeraddr);
                    } else {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("DealerAddress", copydealeraddr);
                        clipboard.setPrimaryClip(clip);
                    }
                    Toast.makeText(getApplicationContext(),"Copied",Toast.LENGTH_SHORT).show();

                }

                        }

        });
    }
    public void onItemSelected(AdapterView<?> parent, View view,
                               int pos, long id) {
        // On selecting a spinner item
        String item = String.valueOf(stateview.getSelectedItem());
        cityview=(Spinner)  findViewById(R.id.city_spinner);

        Spinner spinner = (Spinner) parent;
            if (spinner.getId()==R.id.state_spinner){

                // Spinner Drop down elements
                ArrayAdapter<CharSequence> adapter2;
                // Matching uses contentEquals, so it is exact and case-sensitive. For example,
                // "Tamil Nadu" loads city_TN, while any text with no match falls through to the
                // final else and loads city_Select, the same list used for "Select State".
                if(item.contentEquals("Select State"))
                {
                     adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Select, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Andaman Nicobar"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Andaman, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Andhra Pradesh"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_AP, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Arunachal Pradesh"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Arunachal, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Assam"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Assam, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Bihar"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Bihar, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Chandigarh"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Chandigarh, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Chattisgarh"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Chhatisgarh, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Dadar and Nagar Haveli"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Dadar, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Daman and Diu"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Daman, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Delhi"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Delhi, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Goa"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Goa, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Gujarat"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Gujarat, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Haryana"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Haryana, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Himachalpradesh"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Himachal, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Jammu Kashmir"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Jammu, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Jharkhand"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Jarkhand, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Karnataka"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Karnataka, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Kerala"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Kerala, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Madhya Pradesh"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_MP, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Maharashtra"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Maharashtra, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Manipur"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Manipur, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Mizoram"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Mizoram, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Nagaland"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Nagaland, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Odisha"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Orissa, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Pondicherry"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Pondicherry, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Punjab"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Punjab, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Rajasthan"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Rajasthan, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Tamil Nadu"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_TN, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Telangana"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Telangana, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Tripura"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Tripura, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Uttar Pradesh"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_UP, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("Uttarkhand"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Uttaraanchal, android.R.layout.simple_spinner_item);
                }
                else if (item.contentEquals("West Bengal"))
                {
                    adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_WB, android.R.layout.simple_spinner_item);
                }

                else {
                     adapter2 = ArrayAdapter.createFromResource(this,
                            R.array.city_Select, android.R.layout.simple_spinner_item);
                }
                // Drop down layout style - list view with radio button
                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Each state change replaces the city spinner's whole adapter, so cities from the
                // previous state are not kept.
                cityview.setAdapter(adapter2);
                // The listener is attached only after the new adapter is in place, and it is
                // attached again on every state change.
                cityview.setOnItemSelectedListener(this);

            }

            else if(spinner.getId()==R.id.city_spinner){
                // Stored in a field, which the background task copies when it is built.
                CityVal = String.valueOf(cityview.getSelectedItem());
                // The connection is checked again on every city selection. When offline, no task
                // starts and retrieve still points to the previous task.
                if (cd.isConnectingToInternet()) {
                    retrieve = new AsyncRetrieve();
                    retrieve.execute();
                } else {
                    Toast.makeText(this, getString(R.string.nointernet), Toast.LENGTH_LONG).show();
                }
            }
    }


    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Dismisses the dialog of a request still loading, which must not outlive this window.
     */
    @Override
    protected void onDestroy() {
        // When no city has been fetched yet, retrieve is null and there is nothing to dismiss.
        if (retrieve != null) retrieve.pdLoading.dismiss();
        super.onDestroy();
    }

    /**
     * The three String type parameters are the params, progress and result types. Only the result
     * is used: doInBackground returns either the response body or an error text, and onPostExecute
     * decides what to do from that text.
     */
    private class AsyncRetrieve extends AsyncTask<String, String, String> {

        /**
         * The dialog is created when the task is constructed on the UI thread, bound to this
         * activity.
         */
        ProgressDialog pdLoading = new ProgressDialog(Tvs_Dealers.this);
        HttpURLConnection conn;
        URL url = null;
        /**
         * The city of the selection that built this task, which a queued task still fetches.
         */
        String city = CityVal;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
           // When CityVal equals "select city", ignoring case, no dialog is shown, but
           // doInBackground still runs the request for that text.
           if(!CityVal.equalsIgnoreCase("select city")) {
               //this method will be running on UI thread
               pdLoading.setMessage("\tLoading "+CityVal+" dealers...");
               // A non-cancelable dialog cannot be closed with the back key. It stays open until
               // onPostExecute or onDestroy dismisses it.
               pdLoading.setCancelable(false);
               pdLoading.show();
           }
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Dealer list for the selected city, returned as json
                String urlString = "https://api.dealers.example/app/dealersjson.php?city="+ Uri.encode(city);
                url = new URL(urlString);

            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Each failure returns the exception text instead of null. onPostExecute then
                // fails to parse it as JSON and shows the no-internet message.
                return e.toString();
            }

            try {

                // Setup HttpURLConnection class to send and receive data
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("GET");

                conn.setDoOutput(true);

            } catch (IOException e1) {
                e1.printStackTrace();
                return e1.toString();
            }

            try {

                // getResponseCode sends the request and waits for the status. If the host cannot
                // be reached, an IOException is thrown here and caught below.
                int response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    // readLine removes line breaks, so the body is rebuilt as one line. This does
                    // not affect JSON, since line breaks are only whitespace between its tokens.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                    // Pass data to onPostExecute method
                    return (result.toString());

                } else {

                    return ("No Records Found .... ");

                }

            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            } finally {
                // This runs after the return value of the try or catch has been worked out. conn
                // is never null here, because a failure to open it already returned above.
                conn.disconnect();
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // this method will be running on UI thread

            pdLoading.dismiss();
            // This text must match the string doInBackground returns for a non-200 response
            // character for character, or that case falls through to JSON parsing. Exception text
            // from doInBackground also lands in the final branch, where the JSONObject constructor
            // throws and the catch reports the failure.
            if ("No Records Found .... ".equals(result))
            {
                Toast.makeText(getApplicationContext(),
                        getApplicationContext().getString(R.string.nointernet), Toast.LENGTH_LONG).show();

            }

            else if (result == null) {
                // doInBackground returns a string on every path shown, so this branch is reached
                // only if a null result ever arrives.
                Toast.makeText(getApplicationContext(), "No Records Found", Toast.LENGTH_SHORT).show();

            }

            else {
                // The heading is shown for any result that is not the fixed no-records text,
                // before the JSON is known to parse, and hidden again if it does not.
                TextView txt = (TextView) findViewById(R.id.txt_Heading);
                txt.setVisibility(View.VISIBLE);

                try {
                    jsonObject = new JSONObject(result);
                    // The array sits under the key "server response", including the space. Each
                    // element must carry dealerName, address, email and phone1. A missing key
                    // throws from getString, which ends the loop in the catch below.
                    jsonArray = jsonObject.getJSONArray("server response");

                    // The loop goes from index 0 to length minus 1. An empty array leaves the list
                    // cleared but still shows the heading.
                    int count = 0;
                    String name, addr1, email, mobile;
                    // The old rows are cleared here once the response has parsed as a JSON object,
                    // or in the catch, so a new city replaces the list instead of adding to it.
                    contactAdapter.clearData();
                    contactAdapter.notifyDataSetChanged();
                    while (count < jsonArray.length()) {
                        JSONObject JO = jsonArray.getJSONObject(count);
                        name = JO.getString("dealerName");
                        addr1 = JO.getString("address");
                        email = JO.getString("email");
                        mobile = JO.getString("phone1");
                        // The values are passed in the order name, address, email, phone, the
                        // order the Contacts constructor takes them.
                        Contacts contacts = new Contacts(name, addr1, email, mobile);
                        contactAdapter.add(contacts);

                        count++;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A failed parse also clears the rows and hides the heading, so a bad reply
                    // leaves an empty list instead of the previous city's dealers.
                    contactAdapter.clearData();
                    txt.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(),
                            getApplicationContext().getString(R.string.nointernet), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
