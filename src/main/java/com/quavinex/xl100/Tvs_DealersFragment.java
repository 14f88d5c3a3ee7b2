/*
 * Lets the user pick a state and then a city from two spinners, downloads the dealer list for that
 * city over HTTP, and shows it in a list whose rows offer email, call and copy actions.
 * onCreateView fills the state spinner and registers the fragment as its selection listener.
 * Choosing a state loads that state's city array into the second spinner, which reports to the
 * same listener. Choosing a city stores it in CityVal and starts an AsyncRetrieve task that
 * fetches JSON off the UI thread. The task then refills contactAdapter on the UI thread, and
 * onDetach stops the latest task and closes its dialog.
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
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * One onItemSelected serves both spinners and tells them apart by view id, so both must keep
 * registering this fragment as their listener.
 */
public class Tvs_DealersFragment extends Fragment implements  AdapterView.OnItemSelectedListener {

    /**
     * Both timeouts are in milliseconds: 15 s to wait for data and 10 s to establish the
     * connection.
     */
    public static final int READ_TIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 10000;

    Spinner stateview,cityview;
    Button btnSearch;
    /**
     * CityVal is written by each city selection and read when an AsyncRetrieve is constructed and
     * in its onPreExecute.
     */
    String CityVal,json_string;
    ConnectionCheck cd;
    JSONObject jsonObject;
    JSONArray jsonArray;
    ListView listView;
    ContactAdapter contactAdapter;
    View view;
    /**
     * Only the most recently started task is kept here, and each city selection replaces it, so
     * onDetach can reach only that task.
     */
    AsyncRetrieve retrieve;

    @Override
       public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       // attachToRoot is false because the fragment manager adds the returned view to the
       // container itself.
       view  = inflater.inflate(R.layout.tvs_dealers,container, false);

        stateview = (Spinner)view.findViewById(R.id.state_spinner);
        cityview = (Spinner)view.findViewById(R.id.city_spinner);

        //state spinner
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.state_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        stateview.setAdapter(adapter);
        // Any state selection, including the initial one, reaches onItemSelected and rebuilds the
        // city spinner.
        stateview.setOnItemSelectedListener(this);

        cd = new ConnectionCheck(getContext());
        // Only a toast is shown; setup continues and the check is repeated before every fetch.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getContext(), " Internet Not Available", Toast.LENGTH_LONG).show();
        }

        listView = (ListView) view.findViewById(R.id.listview);
        contactAdapter = new ContactAdapter(getContext(), R.layout.row_layout);
        // Lets focusable children inside a row take focus, so the row's email, call and copy views
        // can be the click source.
        listView.setItemsCanFocus(true);
        listView.setAdapter(contactAdapter);

       // Dispatches on the id of the clicked view; each action reads the row's fields by id from
       // the ancestor two levels above that view.
       listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView em;

               long viewId=view.getId();
               // Ids that match none of the three branches do nothing.
               if(viewId==R.id.txtemail) {

                   // The address comes from the displayed text, so an empty field yields a bare
                   // "mailto:" URI.
                   em = (TextView) ((View) view.getParent().getParent()).findViewById(R.id.tx_email);
                   String email = em.getText().toString();
                   try {
                       // ACTION_SENDTO with a mailto URI opens only apps that can compose email;
                       // if none exists, a toast is shown.
                       startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));

                   } catch (ActivityNotFoundException ex) {
                       Toast.makeText(getContext(), "There is no email client installed.", Toast.LENGTH_SHORT).show();

                   } catch (Exception e) {
                   }
               } else if(viewId==R.id.txtmobile){

                    TextView ph = (TextView) ((View) view.getParent().getParent()).findViewById(R.id.tx_mobile);
                    String mobile=ph.getText().toString();
                       try
                       {
                           // ACTION_CALL dials immediately and needs the CALL_PHONE permission;
                           // without it the system throws a SecurityException, and its message is
                           // shown instead.
                           startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile)));

                       }
                       catch(SecurityException e)
                       {
                           Toast.makeText(getContext(), e.getMessage(),Toast.LENGTH_SHORT).show();
                       }
               }
               else if(viewId==R.id.txtcopy){
                   TextView dname=(TextView)((View) view.getParent().getParent()).findViewById(R.id.tx_name);
                   TextView addr=(TextView)((View) view.getParent().getParent()).findViewById(R.id.tx_addr1);
                          TextView ph = (TextView) ((View) view.getParent().getParent()).findViewById(R.id.tx_mobile);
                          TextView email=(TextView)((View) view.getParent().getParent()).findViewById(R.id.tx_email);
                          // Builds four lines: name, address, then the phone and email prefixed
                          // with "Ph: " and "Email: ".
                          String dealerDetails=dname.getText().toString()+"\n"+addr.getText().toString()+"\nPh: "+ph.getText().toString()+"\nEmail: "+email.getText().toString();
                  // Below Honeycomb only android.text.ClipboardManager exists and takes plain
                  // text; newer versions use the content clipboard with a labelled ClipData.
                  if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) {
                      ClipboardManager clipboard = (ClipboardManager)getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                clipboard.setText(dealerDetails);
                 }
                else {
                      android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                      ClipData clip = ClipData.newPlainText("DealerAddress", dealerDetails);
                      clipboard.setPrimaryClip(clip);
                 }

                  // Confirmation is shown after either clipboard path.
                  Toast.makeText(getContext(), "Copied", Toast.LENGTH_SHORT).show();

               }

            }
        });

        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // Read from the state spinner whatever spinner fired, but used only in the state branch.
        String selectedState = String.valueOf(stateview.getSelectedItem());

        Spinner spinner = (Spinner) parent;

        // Spinner ids decide the branch; a selection from any other spinner is ignored.
        if (spinner.getId() == R.id.state_spinner ) {
            ArrayAdapter<CharSequence> adapter=null;

             // contentEquals is exact and case-sensitive, so each literal must match its entry in
             // R.array.state_array character for character. For example, "Andhra Pradesh" would
             // miss "Andhra pradesh" and fall to the default list.
             if(selectedState.contentEquals("Select State")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Select, android.R.layout.simple_spinner_item);
            }
            else if(selectedState.contentEquals("Andaman Nicobar")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Andaman, android.R.layout.simple_spinner_item);
            }
            else if(selectedState.contentEquals("Andhra pradesh")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_AP, android.R.layout.simple_spinner_item);
            }
            else if(selectedState.contentEquals("Arunachal pradesh")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Arunachal, android.R.layout.simple_spinner_item);
            }
            else if(selectedState.contentEquals("Assam")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Assam, android.R.layout.simple_spinner_item);
            }
            else if(selectedState.contentEquals("Bihar")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Bihar, android.R.layout.simple_spinner_item);
            }

            else if(selectedState.contentEquals("Chandigarh")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Chandigarh, android.R.layout.simple_spinner_item);
            }

            else if(selectedState.contentEquals("Chhatisgarh")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Chhatisgarh, android.R.layout.simple_spinner_item);
            }

            else if(selectedState.contentEquals("Delhi")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Delhi, android.R.layout.simple_spinner_item);
            }

            else if(selectedState.contentEquals("Goa, daman & diu")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Goa, android.R.layout.simple_spinner_item);
            }


            else if(selectedState.contentEquals("Gujarat")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Gujarat, android.R.layout.simple_spinner_item);
            }

            else if(selectedState.contentEquals("Haryana")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Haryana, android.R.layout.simple_spinner_item);
            }

            else if(selectedState.contentEquals("Himachal pradesh")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Himachal, android.R.layout.simple_spinner_item);
            }


            else if(selectedState.contentEquals("Jammu & kashmir")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Jammu, android.R.layout.simple_spinner_item);
            }

            else if(selectedState.contentEquals("Jarkhand")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Jarkhand, android.R.layout.simple_spinner_item);
            }


            else if(selectedState.contentEquals("Karnataka")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Karnataka, android.R.layout.simple_spinner_item);
            }


            else if(selectedState.contentEquals("Kerala")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Kerala, android.R.layout.simple_spinner_item);
            }


            else if(selectedState.contentEquals("Madhya pradesh")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_MP, android.R.layout.simple_spinner_item);
            }


            else if(selectedState.contentEquals("Maharashtra")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Maharashtra, android.R.layout.simple_spinner_item);
            }

            else if(selectedState.contentEquals("Manipur")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Manipur, android.R.layout.simple_spinner_item);
            }

            else if(selectedState.contentEquals("Mizoram")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Mizoram, android.R.layout.simple_spinner_item);
            }

            else if(selectedState.contentEquals("Nagaland")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Nagaland, android.R.layout.simple_spinner_item);
            }

            else if(selectedState.contentEquals("Orissa")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Orissa, android.R.layout.simple_spinner_item);
            }
            else if(selectedState.contentEquals("Pondicherry")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Pondicherry, android.R.layout.simple_spinner_item);
            }

            else if(selectedState.contentEquals("Punjab")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Punjab, android.R.layout.simple_spinner_item);
            }

            else if(selectedState.contentEquals("Rajasthan")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Rajasthan, android.R.layout.simple_spinner_item);
            }

            else if(selectedState.contentEquals("Tamil nadu")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_TN, android.R.layout.simple_spinner_item);
            }

            else if(selectedState.contentEquals("Telangana")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Telangana, android.R.layout.simple_spinner_item);
            }
            else if(selectedState.contentEquals("Tripura")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Tripura, android.R.layout.simple_spinner_item);
            }

            else if(selectedState.contentEquals("Uttar pradesh")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_UP, android.R.layout.simple_spinner_item);
            }

            else if(selectedState.contentEquals("Uttaraanchal")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Uttaraanchal, android.R.layout.simple_spinner_item);
            }
            else if(selectedState.contentEquals("West bengal")) {
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_WB, android.R.layout.simple_spinner_item);
            }

            //default data
            else{
                // Unmatched state strings get the same city list as "Select State".
                adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.city_Select, android.R.layout.simple_spinner_item);
            }

            // Every branch above assigns an adapter, so adapter is non-null by this point.
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            if(adapter!=null) {
                cityview.setAdapter(adapter);
                // The city spinner is given a fresh adapter on each state change, and its
                // selections then arrive in the city branch below.
                cityview.setOnItemSelectedListener(this);
            }
        } else if (spinner.getId() == R.id.city_spinner) {
            // Every city selection, a placeholder entry included, reaches here and starts a
            // request when online.
            CityVal = String.valueOf(cityview.getSelectedItem());

            if (cd.isConnectingToInternet()) {

                // A new task object is needed each time because an AsyncTask can execute only
                // once.
                retrieve = new AsyncRetrieve();
                retrieve.execute();
            }


            else
                Toast.makeText(getContext(), getString(R.string.nointernet), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * A request still loading has no screen left to show its result: its dialog goes and its
     * result is dropped.
     */
    @Override
    public void onDetach() {
        // cancel(false) does not interrupt a running doInBackground. It does make AsyncTask skip
        // onPostExecute, so the result never touches the detached views.
        if (retrieve != null) {
            retrieve.pdLoading.dismiss();
            retrieve.cancel(false);
        }
        super.onDetach();
    }



    private class AsyncRetrieve extends AsyncTask<String,String,String>
    {
        /**
         * Created with the fragment's context when the task is constructed, before execute runs.
         */
        ProgressDialog pdLoading = new ProgressDialog(getContext());
        HttpURLConnection conn;
        URL url = null;
        /**
         * The city is captured at construction, so a later selection cannot change the query of a
         * task already started.
         */
        String city = CityVal;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread

            if(!CityVal.equalsIgnoreCase("select city")) {
                // Reached only when the city is not "select city" (compared ignoring case); the
                // request runs either way, just without the dialog. Non-cancelable, so it stays
                // until onPostExecute or onDetach dismisses it.
                pdLoading.setMessage("\tLoading " + CityVal + " dealers...");
                pdLoading.setCancelable(false);
                pdLoading.show();
            }
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                // Uri.encode percent-escapes the city for the query string; for example, "New
                // Delhi" becomes "New%20Delhi".
                String st="http://dealerdirectory.example/apps/tvs/tvsdealersjson.php?city="+Uri.encode(city);
                url = new URL(st);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Failures are returned as exception text rather than thrown; onPostExecute then
                // fails to parse that text as JSON and shows the no-internet message.
                return e.toString();
            }
            try {
                // Setup HttpURLConnection class to send and receive data
                conn = (HttpURLConnection) url.openConnection();
                // Timeouts must be set before the connection is used; getResponseCode below is
                // what actually connects.
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("GET");

                conn.setDoOutput(true);

            } catch (IOException e1) {
                e1.printStackTrace();
                return e1.toString();
            }
            try {
                // getResponseCode blocks until the server answers or a timeout raises an
                // IOException, which is caught below.
                int response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {
                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so the body is concatenated into one string;
                    // JSON still parses because it needs no newlines between tokens.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    // string which contains all the data in json file
                    return (result.toString());
                } else {
                    // This exact string is the non-200 signal compared in onPostExecute, so both
                    // copies must stay identical.
                    return "No Records Found .... ";
                }
            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            }
            finally {
                // Runs after the return value is built, on success and on the caught IOException
                // alike.
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result){
            // Dismissing a dialog that was never shown (the "select city" case) has no visible
            // effect.
            pdLoading.dismiss();
            // Any non-200 reply is reported with the no-internet string, not as an empty result.
            if ("No Records Found .... ".equals(result)) {
                Toast.makeText(getContext(), getString(R.string.nointernet), Toast.LENGTH_LONG).show();
            } else  {
                if(result==null)
                {
                       Toast.makeText(getContext(), "No Records Found", Toast.LENGTH_SHORT).show();
                }
                else {


                    // The heading is shown before parsing and hidden again if parsing fails.
                    TextView txt = (TextView)view.findViewById(R.id.txt_Heading);
                    txt.setVisibility(View.VISIBLE);
                    try {
                        // Expects an object whose "server response" key holds an array. A missing
                        // key, a non-array value or any missing row field throws JSONException.
                        jsonObject = new JSONObject(result);

                        jsonArray = jsonObject.getJSONArray("server response");

                        int count = 0;

                        // Previous results are removed before new rows are added, so results from
                        // earlier cities never mix with this one.
                        contactAdapter.clearData();
                        contactAdapter.notifyDataSetChanged();

                        while (count < jsonArray.length()) {
                            JSONObject JO = jsonArray.getJSONObject(count);

                            // Each row must have all four keys; one missing key aborts the whole
                            // list through the catch below.
                            String name = JO.getString("dealerName");
                            String addr1 = JO.getString("address");
                            String email = JO.getString("email");
                            String mobile = JO.getString("phone1");

                            Contacts contacts = new Contacts(name, addr1, email, mobile);
                            contactAdapter.add(contacts);

                            count++;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Rows already added before the failing element are cleared too, so a
                        // partly parsed reply shows no dealers.
                        contactAdapter.clearData();
                        txt.setVisibility(View.GONE);
                        Toast.makeText(getContext(), getString(R.string.nointernet), Toast.LENGTH_LONG).show();
                    }

                }
            }
        }
    }
}
