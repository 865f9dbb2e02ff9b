/*
 * Collects search filters (a place name, a property type, a deal mode, a budget range and up to
 * five room buttons) and turns them into a query-parameter string passed to Main2Activity in the
 * "filtered_url" extra. The picks are kept in fields. The spinner listener maps each chosen label
 * to a numeric code or a price, and each room button toggles a string code on or off. The search
 * button reads those fields at tap time, so it always uses the latest picks. Tapping the text
 * field opens the Places autocomplete overlay, and onActivityResult writes the chosen place name
 * back into it. Reset puts the spinners, codes, flags and room buttons back to their empty state.
 */
package com.brivevia.lease101.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.brivevia.lease101.R;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FilteredActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener,View.OnClickListener {

    /**
     * Opened in onCreate under PREF_NAME; the token is read from KEY_TOKEN and is null when that
     * key was never stored.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private static final String PREF_NAME = "AndroidPref";
    public static final String KEY_TOKEN = "token";
    Button searchBT,resetBT;
    EditText edtxSearch;
    Spinner propType, dealMode, minRange, maxRange;
    String searchQuery,selected_prop,selected_dealMode;
    /**
     * Each room field is either null (not selected) or a fixed code string set by onClick; only
     * non-null ones are appended as room[] parameters.
     */
    String room1,room2,room3,room4,room5,token;
    //buttons
    private Button[] rbtn = new Button[5];
    private Button btn_unfocus;
    /**
     * The order here ties each id to rbtn and to a room field by index: btn0 goes to rbtn[0] and
     * room1, and so on up to btn4, rbtn[4] and room5.
     */
    private int[] btn_id = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4};
    /**
     * A true flag means that room button is currently off, so the next tap turns it on and sets
     * the flag to false.
     */
    boolean isBhk1_selected = true;
    boolean isBhk2_selected = true;
    boolean isBhk3_selected = true;
    boolean isBhk4_selected = true;
    boolean isBhk5_selected = true;
    /**
     * Zero means no filter for each of these, and the search button leaves zero values out of the
     * query; as int fields they start at zero.
     */
    int maxPrice,minPrice,property_type,dealMode_type;
    /**
     * Reused for every search and cleared at the start of each tap, so earlier parameters do not
     * pile up.
     */
    StringBuilder url = new StringBuilder();

    //spinner present values
    String[] propType_list = {"Select Property","Residential","Commercial"};
    /**
     * onItemSelected compares the chosen item against these exact label strings, so any label
     * changed here must also be changed in the matching case there.
     */
    String[] dealMode_list = {"Select Deal Mode","Sale", "Lease", "Investment", "Swap", "Group Purchase" , "Upgrade"};
    String[] minRange_list = {"Min Budget", "10 Lakh", "25 Lakh", "50 Lakh", "1 Cr","2 Cr","5 Cr","10 Cr","50 Cr","100 Cr"};
    String[] maxRange_list = {"Max Budget", "10 Lakh", "25 Lakh", "50 Lakh", "1 Cr","2 Cr","5 Cr","10 Cr","50 Cr","100 Cr"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtered);

        edtxSearch = findViewById(R.id.edtSearch);
        // Tapping the field opens the place picker instead of building a query from it directly;
        // the picked name comes back through onActivityResult.
        edtxSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findAutoPlace(v);
            }
        });
        //initializing button ids array in the loop
        for (int i = 0; i<rbtn.length; i++) {
            // rbtn.length (5) equals btn_id.length, so each button gets the id at the same index,
            // and the activity's onClick handles all five.
            rbtn[i] = findViewById(btn_id[i]);
            rbtn[i].setOnClickListener(this);
        }
        // Starts as the first button; setFocus and setUnFocus overwrite it with whichever button
        // they last restyled.
        btn_unfocus=rbtn[0];

        //binding with xml ids
        searchBT = findViewById(R.id.search);
        resetBT = findViewById(R.id.reset);
        propType = findViewById(R.id.propType);
        dealMode = findViewById(R.id.dealMode);
        minRange = findViewById(R.id.minRange);
        maxRange = findViewById(R.id.maxRange);

        // All four spinners share this activity as listener; onItemSelected tells them apart by
        // view id.
        propType.setOnItemSelectedListener(this);
        dealMode.setOnItemSelectedListener(this);
        minRange.setOnItemSelectedListener(this);
        maxRange.setOnItemSelectedListener(this);

        //setting content to spinners from created strings
        final ArrayAdapter<String> propertyAdapter = new ArrayAdapter<String>(this, R.layout.simple_custom_spinner, R.id.spinnerText, propType_list);
        final ArrayAdapter<String> dealModeAdapter = new ArrayAdapter<String>(this, R.layout.simple_custom_spinner, R.id.spinnerText, dealMode_list);
        final ArrayAdapter<String> minBudgetAdapter = new ArrayAdapter<String>(this, R.layout.simple_custom_spinner, R.id.spinnerText, minRange_list);
        final ArrayAdapter<String> maxBudgetAdapter = new ArrayAdapter<String>(this, R.layout.simple_custom_spinner, R.id.spinnerText, maxRange_list);
        propType.setAdapter(propertyAdapter);
        dealMode.setAdapter(dealModeAdapter);
        minRange.setAdapter(minBudgetAdapter);
        maxRange.setAdapter(maxBudgetAdapter);

        //getting token from shared preferences
        pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        editor = pref.edit();
        editor.apply();
        // Null when no token has been saved under KEY_TOKEN.
        token = pref.getString(KEY_TOKEN, null);

        searchBT.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        // build the filter parameters from the current selections only
                                        url.setLength(0);

                                        searchQuery = edtxSearch.getText().toString();
                                        // The text is lowercased and URL-encoded, spaces as %20,
                                        // so "Green Park" becomes "green%20park".
                                        try {
                                            searchQuery = URLEncoder.encode(searchQuery.toLowerCase(), "UTF-8").replace("+", "%20");
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }

                                        // Worked trace: query "Green Park", rooms 1 and 3 on and
                                        // Residential chosen give
                                        // "&query%5B%5D=green%20park&room[]=30&room[]=32&property_type=16".
                                        // An empty field adds no query parameter.
                                        if(searchQuery.length()!=0)
                                        url.append("&query%5B%5D=" + searchQuery);

                                        if(room1!=null)
                                         url.append("&room[]=" + room1);
                                        if(room2!=null)
                                         url.append("&room[]=" + room2);
                                        if(room3!=null)
                                         url.append("&room[]=" + room3);
                                        if(room4!=null)
                                         url.append("&room[]=" + room4);
                                        if(room5!=null)
                                         url.append("&room[]=" + room5);

                                        // Each zero value is skipped, so choosing a placeholder
                                        // label (which sets 0) drops that parameter.
                                        if (property_type!=0)
                                         url.append("&property_type=" + property_type);
                                        if(dealMode_type!=0)
                                         url.append("&deal_mode="+ dealMode_type);
                                        if(minPrice!=0)
                                         url.append("&minPrice="+ minPrice);
                                        if (maxPrice!=0)
                                         url.append("&maxPrice="+ maxPrice);

                                        // The "from" extra marks where the intent came from; the
                                        // parameter string goes in "filtered_url".
                                        Intent in = new Intent(FilteredActivity.this, Main2Activity.class).putExtra("from","FilterActivity");
                                        in.putExtra("filtered_url",String.valueOf(url));
                                        startActivity(in);
                                        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
                                    }
                                }



        );

        resetBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtxSearch.setText("");
                // Each spinner goes back to position 0 (its placeholder label), and its field is
                // set to 0 here as well.
                propType.setSelection(0);
                property_type=0;
                dealMode.setSelection(0);
                dealMode_type=0;
                minRange.setSelection(0);
                minPrice=0;
                maxRange.setSelection(0);
                maxPrice=0;
                // Setting every flag back to true means the next tap on any room button turns it
                // on again.
                isBhk1_selected = isBhk2_selected = isBhk3_selected = isBhk4_selected = isBhk5_selected = true;

                // Each of the five buttons gets the unselected style, and all room fields end up
                // null, so no room[] parameter is sent.
                for (Button aRbtn : rbtn) {
                    setUnFocus(btn_unfocus, aRbtn);
                    room1=null;
                    room2=null;
                    room3=null;
                    room4=null;
                    room5=null;
                }
            }
        });

    }

    //place picker method
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    /**
     * Opens the autocomplete overlay for a result tagged with PLACE_AUTOCOMPLETE_REQUEST_CODE.
     * Both Play services exceptions show the same toast and open nothing.
     */
    public void findAutoPlace(View v)
    {
        try {

            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).build(this);
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (GooglePlayServicesRepairableException e) {
            Toast.makeText(getApplication(), "Google Play Services Not Available", Toast.LENGTH_LONG).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            Toast.makeText(getApplication(), "Google Play Services Not Available", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the place-picker request is handled. RESULT_OK fills the field with the place name,
        // an error result shows a toast, and any other result (such as cancel) leaves the text
        // unchanged.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                edtxSearch.setText(place.getName());
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                PlaceAutocomplete.getStatus(this, data);
                Toast.makeText(getApplication(), "Place Not Found.. Try Again", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every case follows the same toggle. When the button is off it is styled as selected, its
        // room field gets a code and its flag becomes false; when it is on, the flag becomes true,
        // the field becomes null and it is restyled. Tapping btn2 twice sets room3 to "32" and
        // then back to null.
        switch(view.getId()){
            case R.id.btn0:
                if (isBhk1_selected) {
                    setFocus(btn_unfocus, rbtn[0]);
                    room1="30";
                    isBhk1_selected =false;
                }else{

                    isBhk1_selected =true;
                    room1=null;
                    setUnFocus(btn_unfocus, rbtn[0]);
                }
                break;
            case R.id.btn1:
                if (isBhk2_selected) {
                    setFocus(btn_unfocus, rbtn[1]);
                    room2="31";
                    isBhk2_selected =false;
                }else{
                    isBhk2_selected =true;
                    room2=null;
                    setUnFocus(btn_unfocus, rbtn[1]);
                }
                break;

            case R.id.btn2:
                if (isBhk3_selected ) {
                    setFocus(btn_unfocus, rbtn[2]);
                    room3="32";
                    isBhk3_selected =false;
                }else{
                    isBhk3_selected =true;
                    room3=null;
                    setUnFocus(btn_unfocus, rbtn[2]);
                }
                break;
            case R.id.btn3:
                if (isBhk4_selected) {
                    setFocus(btn_unfocus, rbtn[3]);
                    room4="33";
                    isBhk4_selected =false;
                }else{
                    isBhk4_selected =true;
                    room4=null;
                    setUnFocus(btn_unfocus, rbtn[3]);
                }
                break;

            case R.id.btn4:
                if (isBhk5_selected) {
                    setFocus(btn_unfocus, rbtn[4]);
                    room5="34";
                    isBhk5_selected =false;
                }else{
                    isBhk5_selected =true;
                    room5=null;
                    setUnFocus(btn_unfocus, rbtn[4]);
                }
                break;

            default:

        }
    }

    /**
     * Styles btn_focus as selected, with white text on a (105,105,105) gray background, and stores
     * it in the btn_unfocus field.
     */
    private void setFocus(Button btn_unfocus, Button btn_focus)
    {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setStroke(2, Color.LTGRAY); //boundary color
        gd.setColor(Color.WHITE); //inside color
        btn_focus.setTextColor(Color.WHITE);
        btn_focus.setBackgroundColor(Color.rgb(105,105,105));
        this.btn_unfocus = btn_focus;
    }


    /**
     * Restyles btn_focus, the button tapped off (or each button on reset), as unselected, and
     * records it in the btn_unfocus field. The first parameter is not read.
     */
    private void setUnFocus(Button btn_unfocus, Button btn_focus)
    {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setStroke(2, Color.LTGRAY); //boundary color
        gd.setColor(Color.WHITE); //inside color
        btn_focus.setTextColor(Color.rgb(169,169,169));
        btn_focus.setBackground(gd);
        this.btn_unfocus = btn_focus;
    }


    // Performing action onItemSelected and onNothing selected
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Starting at -1 means a label that matches no case leaves the price unchanged.
        int selected_item = -1;
        // A Spinner also reports its first selection when it is laid out, so each field is set
        // from the placeholder label (0) at startup.
        switch (adapterView.getId()) {
            case R.id.propType:
                selected_prop = adapterView.getItemAtPosition(position).toString();

                // Maps a label to the code sent as property_type; the codes are used as they are.
                if (selected_prop.equals("Residential")) {
                    property_type = 16;
                } else if (selected_prop.equals("Commercial")) {
                    property_type = 97;
                } else if (selected_prop.equals("Select Property")) {
                    property_type = 0;
                }
                break;

            case R.id.dealMode:
                selected_dealMode = adapterView.getItemAtPosition(position).toString();

                // Maps a label to the code sent as deal_mode; a label that matches no case leaves
                // dealMode_type as it was.
                if (selected_dealMode.equals("Sale")) {
                    dealMode_type = 116;
                } else if (selected_dealMode.equals("Lease")) {
                    dealMode_type = 128;
                } else if (selected_dealMode.equals("Investment")) {
                    dealMode_type = 117;
                }
                else if (selected_dealMode.equals("Swap")) {
                    dealMode_type = 118;
                }

                else if (selected_dealMode.equals("Group Purchase")) {
                    dealMode_type = 119;
                }

                else if (selected_dealMode.equals("Upgrade")) {
                    dealMode_type = 127;
                }

                else if (selected_dealMode.equals("Select Deal Mode")) {
                    dealMode_type = 0;
                }
                break;
            case R.id.minRange:
               String selected_minBudget = adapterView.getItemAtPosition(position).toString();
                // Label-to-index mapping that does not follow spinner order: "Min Budget" maps to
                // 7, which sets 0, and "1 Cr" maps to 3, which gives 10,000,000.
                switch(selected_minBudget)
                {
                    case "10 Lakh" : selected_item = 0; break;
                    case "25 Lakh" : selected_item = 1; break;
                    case "50 Lakh" : selected_item = 2; break;
                    case "1 Cr" : selected_item = 3; break;
                    case "2 Cr" : selected_item = 4; break;
                    case "5 Cr" : selected_item = 5; break;
                    case "10 Cr" : selected_item = 6; break;
                    case "Min Budget" : selected_item = 7; break;
                    case "50 Cr" : selected_item = 8; break;
                    case "100 Cr" : selected_item = 9; break;
                }
                // Turns the index into rupees; -1 matches no case, so minPrice keeps its last
                // value.
                switch(selected_item)
                {
                    case 0: minPrice = 1000000; break;
                    case 1: minPrice = 2500000; break;
                    case 2: minPrice = 5000000; break;
                    case 3: minPrice = 10000000; break;
                    case 4: minPrice = 20000000; break;
                    case 5: minPrice = 50000000; break;
                    case 6: minPrice = 100000000; break;
                    case 7: minPrice=0; break;
                    case 8: minPrice = 500000000; break;
                    case 9: minPrice = 1000000000; break;
                }
                break;
            case R.id.maxRange:
                String selected_maxBudget = adapterView.getItemAtPosition(position).toString();
                // Uses the same label-to-index mapping as the minimum budget, with "Max Budget"
                // mapping to 7.
                switch(selected_maxBudget)
                {
                    case "10 Lakh" : selected_item = 0; break;
                    case "25 Lakh" : selected_item = 1; break;
                    case "50 Lakh" : selected_item = 2; break;
                    case "1 Cr" : selected_item = 3; break;
                    case "2 Cr" : selected_item = 4; break;
                    case "5 Cr" : selected_item = 5; break;
                    case "10 Cr" : selected_item = 6; break;
                    case "Max Budget" : selected_item = 7; break;
                    case "50 Cr" : selected_item = 8; break;
                    case "100 Cr" : selected_item = 9; break;
                }
                // Same table as minPrice, so "25 Lakh" is index 1 and gives 2,500,000. The largest
                // amount, 1,000,000,000, fits in an int.
                switch(selected_item)
                {
                    case 0: maxPrice = 1000000; break;
                    case 1: maxPrice = 2500000; break;
                    case 2: maxPrice = 5000000; break;
                    case 3: maxPrice = 10000000; break;
                    case 4: maxPrice = 20000000; break;
                    case 5: maxPrice = 50000000; break;
                    case 6: maxPrice = 100000000; break;
                    // The placeholder clears the maximum. minPrice and maxPrice are set on their
                    // own, and neither is checked against the other before sending.
                    case 7: maxPrice=0; break;
                    case 8: maxPrice = 500000000; break;
                    case 9: maxPrice = 1000000000; break;
                }
                break;

        }

    }

    /**
     * Nothing changes here, so the last codes and prices stay in effect.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    //on back button pressed
    @Override
    public void onBackPressed(){
        // super finishes this activity, and Main2Activity is then started with no extras, so it
        // gets no filter string.
        super.onBackPressed();
        Intent in = new Intent(FilteredActivity.this,Main2Activity.class);
        startActivity(in);
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
    }
}
