package com.quavinex.xl100;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Dealer lookup screen. Picking a state loads that state's cities into the second spinner. Picking
 * a city fetches that city's dealer list in the background.
 */
public class Tvs_DealersOld extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    WebView webView;
    Spinner stateview, cityview;
    Button btnSearch;
    String CityVal;
    AsyncRetrieve retrieve;

    /**
     * Milliseconds, used by the background request.
     */
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvs_dealers);

        stateview = (Spinner) findViewById(R.id.state_spinner);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.state_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        stateview.setAdapter(adapter);
        // Attached after the adapter. Android still reports the initial selection once the spinner
        // is laid out.
        stateview.setOnItemSelectedListener(this);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        String state = String.valueOf(stateview.getSelectedItem());

        int spinner = ((Spinner) parent).getId();

        // One listener serves both spinners, so the spinner's id picks the branch. Android also
        // reports each spinner's initial selection once it has an adapter and is laid out. So this
        // branch runs at startup, and the city branch runs after every state change, before the
        // user touches the city list.
        if(spinner == R.id.state_spinner){
            cityview = (Spinner) findViewById(R.id.city_spinner);

            ArrayAdapter<CharSequence> adapter;

            // contentEquals is exact and case-sensitive. Each literal must match the text in
            // R.array.state_array, or that state falls through to city_Select.
            if (state.contentEquals("Select State")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Select, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Andaman & nicobar")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Andaman, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Andhra pradesh")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_AP, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Arunachal pradesh")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Arunachal, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Assam")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Assam, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Bihar")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Bihar, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Chandigarh")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Chandigarh, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Chhatisgarh")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Chhatisgarh, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Delhi")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Delhi, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Goa, daman & diu")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Goa, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Gujarat")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Gujarat, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Haryana")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Haryana, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Himachal pradesh")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Himachal, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Jammu & kashmir")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Jammu, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Jarkhand")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Jarkhand, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Karnataka")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Karnataka, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Kerala")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Kerala, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Madhya pradesh")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_MP, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Maharashtra")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Maharashtra, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Manipur")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Manipur, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Mizoram")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Mizoram, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Nagaland")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Nagaland, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Orissa")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Orissa, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Pondicherry")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Pondicherry, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Punjab")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Punjab, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Rajasthan")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Rajasthan, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Tamil nadu")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_TN, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Telangana")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Telangana, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Tripura")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Tripura, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Uttar pradesh")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_UP, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("Uttaraanchal")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Uttaraanchal, android.R.layout.simple_spinner_item);
            } else if (state.contentEquals("West bengal")) {
                // Create an ArrayAdapter using the string array and a default spinner layout
                adapter = ArrayAdapter.createFromResource(this, R.array.city_WB, android.R.layout.simple_spinner_item);
            } else {
                // A state with no matching branch gets the placeholder city list, so adapter is
                // always set below.
                adapter = ArrayAdapter.createFromResource(this, R.array.city_Select, android.R.layout.simple_spinner_item);
            }

            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Apply the adapter to the spinner
            cityview.setAdapter(adapter);
            // Setting the same listener on every state change just replaces it.
            cityview.setOnItemSelectedListener(this);
        }else{

            CityVal = String.valueOf(cityview.getSelectedItem());
            // An AsyncTask instance can execute only once, so every city selection builds a new
            // one. Quick changes can queue several tasks, and each shows its own dialog.
            retrieve = new AsyncRetrieve();
            retrieve.execute();

        }
    }

    /**
     * Required by the interface. There is nothing to reset when the selection clears.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Dismisses the dialog of a request still loading, which must not outlive this window.
     */
    @Override
    protected void onDestroy() {
        if (retrieve != null) retrieve.pdLoading.dismiss();
        super.onDestroy();
    }

    private class AsyncRetrieve extends AsyncTask<String, String, String> {

        HttpURLConnection conn;
        URL url = null;
        /**
         * The city of the selection that built this task, which a queued task still fetches.
         */
        String city = CityVal;
        /**
         * Built when the task is constructed, on the thread calling execute. It uses this activity
         * as context, so it lives only as long as the activity, and onDestroy dismisses it.
         */
        ProgressDialog pdLoading = new ProgressDialog(Tvs_DealersOld.this);

        //this method will interact with UI, here display loading message
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Only the dialog is skipped for this value, compared ignoring case. doInBackground
            // still requests the list with the city as given.
            if(!CityVal.equalsIgnoreCase("select city")) {
                pdLoading.setMessage("\tLoading "+CityVal + " dealers...");
                // Not cancelable, so only onPostExecute or onDestroy closes the dialog. Every
                // path in doInBackground returns a string, so onPostExecute runs unless the task
                // is cancelled.
                pdLoading.setCancelable(false);
                pdLoading.show();
            }
        }

        // This method does not interact with UI, You need to pass result to onPostExecute to display
        @Override
        protected String doInBackground(String... params) {
            try {

                // Dealer list URL for the selected city
                String st = "http://media-host.example/apps/tvs/tvsdealers.php?city="+Uri.encode(city);
                url = new URL(st);

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return e.toString();
            }

            try {

                // Set up the HTTP connection
                conn = (HttpURLConnection) url.openConnection();
                // Both values are in milliseconds: up to 10 s to connect and 15 s for each
                // blocking read. The read limit applies per read, not to the whole body, so a slow
                // response can take longer overall.
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("GET");

                conn.setDoOutput(true);

            } catch (IOException e1) {
                e1.printStackTrace();
                return e1.toString();
            }

            try {

                // This call sends the request. Connect failures and timeouts surface here as
                // IOException and land in the catch below.
                int response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    // No charset is given, so the platform default decodes the body (UTF-8 on
                    // Android).
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                    // Pass data to onPostExecute method
                    return (result.toString());

                } else {

                    // Any status other than 200 returns this fixed text without reading the error
                    // body. It cannot be told apart from a body holding the same text.
                    return ("No Records Found .... " );

                }

            } catch (IOException e) {
                // Each failure path returns the exception text instead of throwing. The result is
                // therefore the body, the fixed message or an error string, told apart only by
                // content.
                e.printStackTrace();
                return e.toString();
            } finally {
                // Runs for every return in this block, including non-200 and IOException. conn is
                // non-null here, because a failure to open it returned earlier.
                conn.disconnect();
            }

        }

        @Override
        protected void onPostExecute(String result) {

            // Hide the loading message
            pdLoading.dismiss();

        }

    }

}
