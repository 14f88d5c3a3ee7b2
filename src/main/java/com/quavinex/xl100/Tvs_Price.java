/*
 * Shows the showroom and on-road price for a model and state picked from two spinners, and keeps a
 * scheme string for a bottom sheet. onCreate fills the spinners from array resources and hides the
 * price views. onClick_QueryServer checks connectivity and the selections, then starts
 * AsyncRetrieve, which downloads and parses an XML price list off the UI thread and hands a
 * colon-joined string to onPostExecute. onPostExecute fills and shows the text views and stores
 * the tilde-joined scheme part in the scheme field. forMoreDets later passes that field to
 * MyBottomSheetDialogFragment, so it shows whatever the last finished query left there.
 */
package com.quavinex.xl100;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Tvs_Price extends AppCompatActivity {

    /**
     * Spinner positions are used as indexes into model_values and state_values, so each display
     * array and its value array must keep the same order and length, or the lookup reads the wrong
     * value or goes out of bounds.
     */
    Spinner modelview, stateview;
    TextView showRoomTxt, onRoadTxt, lblShowRoom, lblRoad;
    TextView stdMsg;
    TextView pricetxt;
    /**
     * Scheme text from the last finished query, such as "A~B~C~D"; an empty string means none is
     * known.
     */
    String scheme;
    /**
     * Replaced by a new ConnectionCheck on every query click.
     */
    ConnectionCheck cd;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvs_price);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        showRoomTxt = (TextView) findViewById(R.id.showRoomTxt);
        onRoadTxt = (TextView) findViewById(R.id.onRoadTxt);
        lblShowRoom = (TextView) findViewById(R.id.lblShowRoom);
        lblRoad = (TextView) findViewById(R.id.lblRoad);
        pricetxt = (TextView)findViewById(R.id.priceText);
        // The price views and labels stay hidden until the first result arrives in onPostExecute.
        showRoomTxt.setVisibility(View.INVISIBLE);
        onRoadTxt.setVisibility(View.INVISIBLE);
        lblShowRoom.setVisibility(View.INVISIBLE);
        lblRoad.setVisibility(View.INVISIBLE);

        modelview = (Spinner)findViewById(R.id.model_spinner);
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this,R.array.model_array,android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modelview.setAdapter(adapter1);

        stateview = (Spinner)findViewById(R.id.state_spinner);
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,R.array.pricestate_array,android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateview.setAdapter(adapter2);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Starts empty, so forMoreDets before any query passes an empty string to the bottom
        // sheet.
        scheme = "";

    }

    /**
     * Returns the text of the first child of the first descendant element named sTag; for example,
     * <price>52,000</price> gives "52,000". A missing tag, or an element with no children, makes
     * item(0) return null and the next call throw a NullPointerException, which the catch-all in
     * doInBackground absorbs.
     */
    private static String getValue(String sTag, Element eElement) {
        NodeList nlList = eElement.getElementsByTagName(sTag).item(0)
                .getChildNodes();
        Node nValue = nlList.item(0);
        return nValue.getNodeValue();
    }

    /**
     * Starts a lookup only when ConnectionCheck reports a connection and both spinners are off
     * their prompt entries; otherwise it shows a toast and nothing else runs.
     */
    public void onClick_QueryServer(View v) {

        cd = new ConnectionCheck(getApplicationContext());
        if(cd.isConnectingToInternet()) {
///////validation////
            String model = getResources().getStringArray(R.array.model_values)[modelview.getSelectedItemPosition()];
            String state = getResources().getStringArray(R.array.state_values)[stateview.getSelectedItemPosition()];
            // No selection is detected by comparing the value-array entry with these literal
            // prompt strings, so whichever value entry equals one of them is treated as
            // unselected.
            if((model.equals("-- Select Model --")) || (state.equals("-- Select State --")))
            {
                Toast.makeText(Tvs_Price.this,"Please select Model & State to find price",Toast.LENGTH_SHORT).show();
            }
            else {    ///validation////
                // A fresh task is needed for each click because an AsyncTask instance can be
                // executed only once.
                new AsyncRetrieve().execute();
            }
        }
        else{
            Toast.makeText(Tvs_Price.this,getString(R.string.nointernet), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Fetches the price list and returns "price:onroad:scheme1~scheme2~scheme3~scheme4" for the
     * selected model and state. It returns "N/A" when no entry matches or the fetch fails.
     */
    private class AsyncRetrieve extends AsyncTask<String, String, String> {
        URL url = null;
        String model, state;
        HttpURLConnection conn;
        /**
         * Built when the task is constructed, which happens on the UI thread inside
         * onClick_QueryServer.
         */
        ProgressDialog pdLoading = new ProgressDialog(Tvs_Price.this);

        /**
         * Stays "N/A" unless a matching entry is found. If a later getValue throws, the catch-all
         * keeps whatever has already been appended.
         */
        String amt = "N/A";
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            pdLoading.setMessage("\tProcessing .....");
            pdLoading.setCancelable(false);
            pdLoading.show();

            // Selections are read here on the UI thread, so doInBackground works only from these
            // two fields and never reads the spinners itself.
            model = getResources().getStringArray(R.array.model_values)[modelview.getSelectedItemPosition()];
            state = getResources().getStringArray(R.array.state_values)[stateview.getSelectedItemPosition()];
        }


        @Override
        protected String doInBackground(String... params) {

            try {

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // do not resolve external entities of the downloaded document
                try {
                    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException e) {
                    // parser does not support these features
                }
                DocumentBuilder dBuilder ;
                url = new URL("https://www.vendor-site.example/app/xml/newpricelist.xml");

                dBuilder= dbf.newDocumentBuilder();
                URLConnection ucon = url.openConnection();
                InputStream is = ucon.getInputStream();
                Document doc;
                try {
                    // The finally block closes the stream whether or not parsing throws.
                    doc = dBuilder.parse(is);
                } finally {
                    is.close();
                }
                // Normalizing merges adjacent text nodes, so getValue's first child holds the
                // whole text of an element.
                doc.getDocumentElement().normalize();

                // The selected model value is used as an element tag name; each matching element
                // is expected to hold state, price, onroad and scheme1 to scheme4 child elements.
                NodeList nList = doc.getElementsByTagName(model);
                // The first element whose state text equals the selected state wins, and any later
                // duplicates for the same model and state are ignored.
                for (int temp = 0; temp < nList.getLength(); temp++) {
                    Node nNode = nList.item(temp);
                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) nNode;
                        if(getValue("state", eElement).equals(state)) {
                            // For price "52,000", onroad "60,000" and schemes "A", "B", "C" and
                            // "D", the result is "52,000:60,000:A~B~C~D". A colon inside any value
                            // would shift the fields that onPostExecute splits out.
                            amt = getValue("price", eElement);
                            String onroad = getValue("onroad",eElement);
                            amt += ":" + onroad;

                            String scheme1 = getValue("scheme1",eElement);
                            amt += ":" + scheme1;

                            String scheme2 = getValue("scheme2",eElement);
                            amt += "~" + scheme2;

                            String scheme3 = getValue("scheme3",eElement);
                            amt += "~" + scheme3;

                            String scheme4 = getValue("scheme4",eElement);
                            amt += "~" + scheme4;

                            return amt;
                        }
                    }
                }

            } catch (MalformedURLException e) {

            } catch (IOException e) {

            } catch (ParserConfigurationException e) {

            } catch (SAXException e) {

            } catch (Exception e) {

            }

            // Reached when no element matched or an exception was caught; amt then holds "N/A" or
            // a partly built string.
            return amt;
        }


        @Override
        protected void onPostExecute(String result) {

            // The dialog was made non-cancelable, so this is the only place it goes away.
            pdLoading.dismiss();

            // pad so a missing or partial result still has three fields
            String[] amt = (result + "::").split(":", -1);
            // "N/A" is shown bare, while a real price gets the "/-" suffix: "52,000" becomes
            // "52,000/-".
            if (!amt[0].equals("N/A")) {
                showRoomTxt.setText(amt[0] + "/-");
            } else {
                showRoomTxt.setText(amt[0]);
            }
            // The on-road text always gets the suffix, even when empty; the parse below decides
            // whether it is shown.
            onRoadTxt.setText(amt[1] + "/-");
            showRoomTxt.setVisibility(View.VISIBLE);
            lblShowRoom.setVisibility(View.VISIBLE);

            // Commas are stripped before parsing, so "52,000" becomes 52000. An empty field throws
            // NumberFormatException, and the on-road views are then hidden as for a zero amount.
            amt[1] = amt[1].replace(",","");
            try {

                Long roadAmt = Long.parseLong(amt[1]);
                if (roadAmt > 0) {
                    onRoadTxt.setVisibility(View.VISIBLE);
                    lblRoad.setVisibility(View.VISIBLE);
                    // Copies lblShowRoom's current width onto lblRoad; lblShowRoom was made
                    // visible just above.
                    lblRoad.setWidth(lblShowRoom.getWidth());
                    pricetxt.setText(R.string.priceRoadtext);

                } else {
                    onRoadTxt.setVisibility(View.INVISIBLE);
                    lblRoad.setVisibility(View.INVISIBLE);
                    pricetxt.setText(R.string.pricetext);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                onRoadTxt.setVisibility(View.INVISIBLE);
                lblRoad.setVisibility(View.INVISIBLE);
                pricetxt.setText(R.string.pricetext);
            }

            // For a result of "N/A", the padding gives "N/A::", which splits into "N/A", "" and
            // "", so scheme becomes empty and the on-road views stay hidden.
            amt[2] = amt[2].trim();

            if(amt[2].length() > 0)
            {
                scheme = amt[2];
            }
            else
            {
                scheme = "";
            }

        }


    }

    /**
     * Acts only for the txtMoreDets view and passes the scheme string from the last finished
     * query.
     */
    public void forMoreDets(View v)
    {
         if(v.getId() == R.id.txtMoreDets) {
           //---- show bottomsheet dialog-------
               BottomSheetDialogFragment myBottomSheet = MyBottomSheetDialogFragment.newInstance(scheme);
               myBottomSheet.show(getSupportFragmentManager(), myBottomSheet.getTag());
         }
    }


}
