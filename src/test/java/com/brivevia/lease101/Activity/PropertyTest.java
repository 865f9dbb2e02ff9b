package com.brivevia.lease101.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.brivevia.lease101.BackendTest;
import com.brivevia.lease101.PropertyDataFeeds;
import com.brivevia.lease101.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PropertyTest extends BackendTest {

    static List<String> pids(Main2Activity list) {
        List<String> pids = new ArrayList<>();
        for (PropertyDataFeeds row : list.dataList) pids.add(row.getPid());
        return pids;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheFirstPageAndScrollingAddsTheNext() throws Exception {
        Main2Activity list = start(Main2Activity.class, null);
        await(() -> list.dataList.size() == 5);
        RecyclerView recyclerView = list.findViewById(R.id.propertyList);
        View first = recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("LR-101", text(first, R.id.prop_list_ref));
        assertEquals("75 Lakh", text(first, R.id.prop_list_offer));
        assertEquals("Green Park, ", text(first, R.id.prop_list_sector));
        recyclerView.scrollToPosition(4);
        await(() -> list.dataList.size() == 9);
        assertEquals("[101, 102, 103, 104, 105, 106, 107, 108, 109]", pids(list).toString());
    }

    @Test
    public void searchListsOnlyTheMatchingProperties() throws Exception {
        FilteredActivity filter = start(FilteredActivity.class, null);
        filter.propType.setSelection(1);
        filter.dealMode.setSelection(1);
        filter.minRange.setSelection(3);
        filter.maxRange.setSelection(5);
        click(filter, R.id.btn1);
        click(filter, R.id.btn2);
        await(() -> filter.maxPrice != 0);
        click(filter, R.id.search);
        Main2Activity list = next(filter, Main2Activity.class);
        await(() -> !list.dataList.isEmpty());
        assertEquals("[101, 102]", pids(list).toString());
    }

    @Test
    public void croreBudgetsResetAndBhkButtonsKeepTheirState() throws Exception {
        FilteredActivity filter = start(FilteredActivity.class, null);
        Button[] bhk = new Button[5];
        int[] ids = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4};
        for (int i = 0; i < 5; i++) bhk[i] = filter.findViewById(ids[i]);
        for (int i : new int[]{4, 0, 1, 0}) bhk[i].performClick();
        assertEquals(Color.rgb(169, 169, 169), bhk[0].getCurrentTextColor());
        assertEquals(Color.WHITE, bhk[1].getCurrentTextColor());

        filter.minRange.setSelection(8);
        filter.maxRange.setSelection(9);
        await(() -> filter.maxPrice != 0);
        assertEquals(500000000, filter.minPrice);
        assertEquals(1000000000, filter.maxPrice);

        click(filter, R.id.reset);
        assertEquals(Color.rgb(169, 169, 169), bhk[4].getCurrentTextColor());
        click(filter, R.id.search);
        assertEquals("", shadowOf(filter).getNextStartedActivity().getStringExtra("filtered_url"));
        bhk[1].performClick();
        assertEquals("31", filter.room2);
    }

    @Test
    public void detailsShowTheLoadedPropertyInEachTab() throws Exception {
        signIn("Tara", "tara@mail.example", "9812345674");
        PropertyDetailsActivity details = start(PropertyDetailsActivity.class, new Intent().putExtra("pid", "101"));
        await(() -> details.viewPager.getAdapter() != null);
        View screen = details.findViewById(R.id.property_layout);
        assertEquals("Green Park Residency", text(screen, R.id.text_pname));
        assertEquals("LR-101", text(screen, R.id.propertyId));
        assertEquals("75 Lakh", text(screen, R.id.price));
        assertEquals("6000/Sq.Ft.", text(screen, R.id.rate));
        assertEquals("2 BHK", text(screen, R.id.text_room));
        assertEquals("Delhi", text(screen, R.id.city));

        PropertyDetailsActivity.ViewPagerAdapter pages = (PropertyDetailsActivity.ViewPagerAdapter) details.viewPager.getAdapter();
        await(() -> pages.getItem(1).getView() != null);
        View detail = pages.getItem(0).getView();
        assertEquals("Aster Builders", text(detail, R.id.developer));
        assertEquals("1250 Sq.Ft.", text(detail, R.id.built_area));
        assertEquals("3 (Out of 12 Floors)", text(detail, R.id.floor));
        assertEquals("Car:1, Bike:2", text(detail, R.id.parking));

        View amenity = pages.getItem(1).getView();
        assertEquals(View.VISIBLE, amenity.findViewById(R.id.cardViewAmenities).getVisibility());
        GridView grid = amenity.findViewById(R.id.expandableGridView);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(details.getString(R.string.icon_gym), text(grid.getAdapter().getView(0, null, grid), R.id.gridIcon));
        assertEquals(details.getString(R.string.icon_default), text(grid.getAdapter().getView(3, null, grid), R.id.gridIcon));

        details.viewPager.setCurrentItem(2);
        Fragment map = pages.getItem(2);
        await(() -> ((PropertyMapsFragment) map).marker != null);
        assertEquals("Delhi", ((PropertyMapsFragment) map).marker.getTitle());
        assertEquals(77.2069, ((PropertyMapsFragment) map).marker.getPosition().longitude, 1e-9);
    }

    @Test
    public void aPropertyWithoutSomeDetailsShowsNoneOfThePreviousOnes() throws Exception {
        signIn("Zoya", "zoya@mail.example", "9812345677");
        PropertyDetailsActivity first = start(PropertyDetailsActivity.class, new Intent().putExtra("pid", "101"));
        await(() -> first.viewPager.getAdapter() != null);
        PropertyDetailsActivity details = start(PropertyDetailsActivity.class, new Intent().putExtra("pid", "108"));
        await(() -> details.viewPager.getAdapter() != null);
        assertEquals("", text(details.findViewById(R.id.property_layout), R.id.rate));
        PropertyDetailsActivity.ViewPagerAdapter pages = (PropertyDetailsActivity.ViewPagerAdapter) details.viewPager.getAdapter();
        await(() -> pages.getItem(0).getView() != null);
        View detail = pages.getItem(0).getView();
        assertEquals("0 Sq.Ft.", text(detail, R.id.built_area));
        assertEquals("", text(detail, R.id.bathroom));
        assertEquals("", text(detail, R.id.floor));
        assertEquals("", text(detail, R.id.parking));
        assertNull(PropertyDetailsActivity.lat);
    }

    @Test
    public void detailsThatFailToLoadSayWhyAndCloseTheDialog() throws Exception {
        signIn("Uma", "uma@mail.example", "9812345675");
        PropertyDetailsActivity unknown = start(PropertyDetailsActivity.class, new Intent().putExtra("pid", "999"));
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Internal Server Error, Try Again", ShadowToast.getTextOfLatestToast());
        assertFalse(unknown.progressDialog.isShowing());

        PropertyDetailsActivity noAmenities = start(PropertyDetailsActivity.class, new Intent().putExtra("pid", "109"));
        await(() -> "Something Wrong Here...".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(noAmenities.progressDialog.isShowing());
    }

    @Test
    public void interestFromDetailsAndFromTheListStoresALead() throws Exception {
        signIn("Vikram", "vikram@mail.example", "9812345676");
        PropertyDetailsActivity details = start(PropertyDetailsActivity.class, new Intent().putExtra("pid", "102"));
        await(() -> details.ref != null);
        click(details, R.id.propertyInterest);
        await(() -> backend.tickets.size() == 1);
        JSONObject lead = backend.tickets.get(0);
        assertEquals("LR-102", lead.getString("property_no"));
        assertEquals("vikram@mail.example", lead.getString("email"));
        assertEquals("9812345676", lead.getString("contact"));
        assertEquals("15000000", lead.getString("price"));

        Main2Activity list = start(Main2Activity.class, null);
        await(() -> list.dataList.size() == 5);
        RecyclerView recyclerView = list.findViewById(R.id.propertyList);
        recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.prop_list_intrestBT).performClick();
        await(() -> backend.tickets.size() == 2);
        lead.put("property_no", "LR-101").put("name", "Green Park Residency").put("price", "7500000");
        assertEquals(lead.toString(), backend.tickets.get(1).toString());
    }
}
