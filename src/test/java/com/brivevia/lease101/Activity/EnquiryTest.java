package com.brivevia.lease101.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.brivevia.lease101.BackendTest;
import com.brivevia.lease101.R;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class EnquiryTest extends BackendTest {

    static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void buyerEnquiryWithAPickedPlaceStoresABuyerLead() throws Exception {
        ClientEnquiryActivity enquiry = start(ClientEnquiryActivity.class, null);
        type(enquiry, R.id.clientName, "Anil Mehta");
        type(enquiry, R.id.clientMobile, "9822001100");
        type(enquiry, R.id.clientEmail, "anil@mail.example");
        type(enquiry, R.id.clientPrice, "8000000");
        enquiry.purpose.setSelection(2);
        click(enquiry, R.id.checkBox1);
        click(enquiry, R.id.checkBox6);
        click(enquiry, R.id.clientLocation);
        ShadowActivity.IntentForResult picker = shadowOf(enquiry).getNextStartedActivityForResult();
        assertEquals(PlaceAutocomplete.ACTION, picker.intent.getAction());
        shadowOf(enquiry).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PlaceAutocomplete.NAME, "Hauz Khas").putExtra(PlaceAutocomplete.ADDRESS, "New Delhi 110016")
                .putExtra(PlaceAutocomplete.PHONE, "011-2222"));
        assertEquals("Hauz Khas,\nNew Delhi 110016\n011-2222", ((EditText) enquiry.findViewById(R.id.clientLocation)).getText().toString());
        await(() -> enquiry.purpose_type != null);
        click(enquiry, R.id.clientApplyBT);
        await(() -> backend.tickets.size() == 1);
        JSONObject lead = backend.tickets.get(0);
        assertEquals("buyer", lead.getString("lead_source"));
        assertEquals("Anil Mehta", lead.getString("name"));
        assertEquals("9822001100", lead.getString("contact"));
        assertEquals("Hauz Khas,\nNew Delhi 110016\n011-2222", lead.getString("address"));
        assertEquals("Investment", lead.getString("purpose"));
        assertEquals("[\"Residential\",\"Plot\"]", lead.getJSONArray("property_type").toString());
    }

    @Test
    public void emptyBuyerFormSendsNothingAndMarksEachField() throws Exception {
        ClientEnquiryActivity enquiry = start(ClientEnquiryActivity.class, null);
        int before = backend.tickets.size();
        click(enquiry, R.id.clientApplyBT);
        assertEquals("Enter Your Name", error(enquiry, R.id.clientName));
        assertEquals("Enter A Valid Phone No.", error(enquiry, R.id.clientMobile));
        assertEquals("Enter Valid Email", error(enquiry, R.id.clientEmail));
        assertEquals("Enter Your Location", error(enquiry, R.id.clientLocation));
        assertEquals("Enter Your Budget", error(enquiry, R.id.clientPrice));
        Thread.sleep(200);
        assertEquals(before, backend.tickets.size());
    }

    @Test
    public void ownerEnquiryStoresCategoryTypeAndFurnishing() throws Exception {
        OwnerEnquiryActivity enquiry = start(OwnerEnquiryActivity.class, null);
        click(enquiry, R.id.residentialRBT);
        assertEquals(View.VISIBLE, enquiry.residentialBT.getVisibility());
        assertEquals(View.INVISIBLE, enquiry.commercialBT.getVisibility());
        click(enquiry, R.id.commercialRBT);
        assertEquals(View.INVISIBLE, enquiry.residentialBT.getVisibility());
        assertEquals(View.VISIBLE, enquiry.commercialBT.getVisibility());
        click(enquiry, R.id.bTn1);
        enquiry.furnished.setSelection(2);
        type(enquiry, R.id.enquiryLocation, "Sector 18, Noida");
        type(enquiry, R.id.enquiryExpPrice, "12000000");
        type(enquiry, R.id.enquiryName, "Farah Khan");
        type(enquiry, R.id.enquiryMobile, "12345");
        type(enquiry, R.id.enquiryEmail, "farah@mail.example");
        int before = backend.tickets.size();
        click(enquiry, R.id.enquiryApplyBT);
        assertEquals("Enter A Valid Phone No.", error(enquiry, R.id.enquiryMobile));

        type(enquiry, R.id.enquiryMobile, "9822001101");
        await(() -> enquiry.furnishType != null);
        click(enquiry, R.id.enquiryApplyBT);
        await(() -> backend.tickets.size() == before + 1);
        JSONObject lead = backend.tickets.get(before);
        assertEquals("owner", lead.getString("lead_source"));
        assertEquals("Commercial", lead.getString("category"));
        assertEquals("Shop", lead.getString("property_type"));
        assertEquals("Semi Furnished", lead.getString("furnished"));
        assertEquals("Sector 18, Noida", lead.getString("address"));
    }

    @Test
    public void serviceRequestSendsTheUserAndTheTappedItem() throws Exception {
        signIn("Sana Iyer", "sana@mail.example", "9822001102");
        ServiceListActivity services = start(ServiceListActivity.class, null);
        List<String> sorted = new ArrayList<>(services.serviceGroupList);
        Collections.sort(sorted);
        assertEquals(sorted, services.serviceGroupList);
        assertEquals("Agreement", services.serviceGroupList.get(0));

        ExpandableListView list = services.findViewById(R.id.serviceList);
        int group = services.serviceGroupList.indexOf("Key & lock");
        int child = services.serviceChildList.get("Key & lock").indexOf("Gate Lock Repair");
        list.expandGroup(group);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(new View(services), flat, child);
        await(() -> !backend.captures.isEmpty());
        Map<String, String> lead = backend.captures.get(0);
        assertEquals("Sana Iyer", lead.get("lastname"));
        assertEquals("Sana Iyer", lead.get("firstname"));
        assertEquals("sana@mail.example", lead.get("email"));
        assertEquals("9822001102", lead.get("mobile"));
        assertEquals("Key & lock", lead.get("name"));
        assertEquals("Key & lock for Gate Lock Repair", lead.get("description"));
        assertNull(shadowOf(services).getNextStartedActivity());
    }
}
