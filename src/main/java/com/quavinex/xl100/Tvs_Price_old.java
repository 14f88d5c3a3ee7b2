/*
 * Looks up a showroom and on-road price for the model and state chosen in two spinners and shows
 * them in the tvs_price layout. onCreate fills the spinners and hides the price views.
 * onClick_QueryServer checks connectivity and starts AsyncRetrieve, whose doInBackground downloads
 * and parses an XML price list and returns "price:onroad". onPostExecute splits that string,
 * always shows the showroom price, and shows the on-road views only for a positive parsed amount.
 */
package com.quavinex.xl100;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

public class Tvs_Price_old extends AppCompatActivity {

    /**
     * Spinner positions index model_values and state_values, so each display array and its value
     * array must keep the same order and length.
     */
    Spinner modelview, stateview;
    TextView showRoomTxt, onRoadTxt, lblShowRoom, lblRoad;
    TextView stdMsg;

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


        // The price views stay hidden until onPostExecute receives the first result.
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

    }

    /**
     * Returns the text of the first child of the first descendant element named sTag; for example,
     * <onroad>60000</onroad> gives "60000". A missing tag, or an element with no children, leads
     * to a NullPointerException, which doInBackground catches.
     */
    private static String getValue(String sTag, Element eElement) {
        NodeList nlList = eElement.getElementsByTagName(sTag).item(0)
                .getChildNodes();
        Node nValue = nlList.item(0);
        return nValue.getNodeValue();
    }

    /**
     * No prompt check is made here; if the selected values match no price entry, the task returns
     * its default "0".
     */
    public void onClick_QueryServer(View v) {

        cd = new ConnectionCheck(getApplicationContext());
        if(cd.isConnectingToInternet()) {
            // A new task per click, because an AsyncTask instance runs only once.
            new AsyncRetrieve().execute();
        }
        else{
            Toast.makeText(Tvs_Price_old.this,getString(R.string.nointernet), Toast.LENGTH_LONG).show();
        }

    }

    private class AsyncRetrieve extends AsyncTask<String, String, String> {
        URL url = null;
        String model, state;
        HttpURLConnection conn;
        ProgressDialog pdLoading = new ProgressDialog(Tvs_Price_old.this);

        /**
         * When nothing matches or an exception is caught, this default "0" is returned;
         * onPostExecute then shows "0/-", and with the on-road field empty the on-road views stay
         * hidden.
         */
        String amt = "0";
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            pdLoading.setMessage("\tProcessing .....");
            pdLoading.setCancelable(false);
            pdLoading.show();

            // Read on the UI thread before the background work starts, so doInBackground never
            // touches the spinners.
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
                url = new URL("http://media-host.example/apps/prices/pricelist.xml");

                dBuilder= dbf.newDocumentBuilder();
                URLConnection ucon = url.openConnection();
                InputStream is = ucon.getInputStream();
                Document doc;
                try {
                    // The stream is closed in finally even when parsing throws.
                    doc = dBuilder.parse(is);
                } finally {
                    is.close();
                }
                // Normalizing merges adjacent text nodes so that getValue sees each element's
                // whole text as one child.
                doc.getDocumentElement().normalize();

                // The model value is used directly as the tag name of the entries to search.
                NodeList nList = doc.getElementsByTagName(model);
                // The first entry whose state text equals the selected state is used, and later
                // duplicates are ignored.
                for (int temp = 0; temp < nList.getLength(); temp++) {
                    Node nNode = nList.item(temp);
                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) nNode;
                        if(getValue("state", eElement).equals(state)) {
                            // For price "52000" and onroad "60000", the result is "52000:60000".
                            // If reading onroad throws, amt keeps only the price.
                            amt = getValue("price", eElement);
                            String onroad = getValue("onroad",eElement);
                            amt += ":" + onroad;

                            return amt;
                        }
                    }
                }

            } catch (MalformedURLException e) {
                // Each failure is only logged, and control falls through to return whatever amt
                // holds.
                Log.d("tes","MalformedURLException",e);
            } catch (IOException e) {
                Log.d("test","IOException",e);
                Log.d("testing",e.getMessage(),e);
            } catch (ParserConfigurationException e) {
                Log.d("test","Parser Configuration Exception",e);
            } catch (SAXException e) {
                Log.d("test","SAX Exception",e);
            } catch (Exception e) {
                Log.d("test"," Exception",e);
            }

            return amt;
        }


        @Override
        protected void onPostExecute(String result) {

            pdLoading.dismiss();

            // pad so a missing on-road price still gives two fields
            String[] amt = (result + ":").split(":", -1);

            // The showroom price is always suffixed, so the default result shows "0/-".
            showRoomTxt.setText(amt[0]+"/-");
            onRoadTxt.setText(amt[1]+"/-");
            showRoomTxt.setVisibility(View.VISIBLE);
            lblShowRoom.setVisibility(View.VISIBLE);


            // Commas are not stripped here, so "52,000" fails to parse. The on-road views are
            // hidden first and shown again only for an amount above zero.
            onRoadTxt.setVisibility(View.INVISIBLE);
            lblRoad.setVisibility(View.INVISIBLE);
            try {

                // "60000" parses and shows the on-road views, while "0" keeps them hidden; an
                // empty field throws, which also leaves them hidden.
                Long roadAmt = Long.parseLong(amt[1]);
                if (roadAmt > 0) {
                    onRoadTxt.setVisibility(View.VISIBLE);
                    lblRoad.setVisibility(View.VISIBLE);

                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }


        }


    }

}
