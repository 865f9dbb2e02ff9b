/*
 * Builds a fixed catalogue of service-request categories and their sub-issues as display labels.
 * getData fills seventeen lists of labels and then maps each category label to its list. Each call
 * creates a new map and new lists, so a caller can change what it receives without affecting later
 * calls. The result is a HashMap, so iterating its keys does not follow the order of the put
 * calls; a caller that needs a stable category order must sort or arrange the keys itself.
 */
package com.brivevia.lease101;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceListItem {

    /**
     * Takes no input and always returns the same seventeen non-empty categories. Each list's size
     * is fixed by the add calls below; for example, Agreement has 3 items and Furniture &
     * Carpentry has 16.
     */
    public static HashMap<String, List<String>> getData() {
        HashMap<String, List<String>> serviceChildList = new HashMap<String, List<String>>();

        // ArrayList keeps insertion order, so each list displays in the order added; here get(0)
        // is "Correction Required". Agreement has no catch-all entry.
        List<String> agreementItem = new ArrayList<String>();
        agreementItem.add("Correction Required");
        agreementItem.add("Not Received");
        agreementItem.add("Renewal");

        // Eight items. "DTH Bill", "Electricity Bill" and "Internet Bill" also appear under
        // Enquiry, so a sub-issue label alone does not identify its category; pair it with the
        // category key.
        List<String> billingItem = new ArrayList<String>();
        billingItem.add("Rent");
        billingItem.add("Security Deposit");
        billingItem.add("Service & Maintenance");
        billingItem.add("Sewage Bill");
        billingItem.add("DTH Bill");
        billingItem.add("Electricity Bill");
        billingItem.add("Gas Bill");
        billingItem.add("Internet Bill");

        // Eight items. The catch-all here is spelled "Other", not "Others", and a caller matching
        // it must use that exact string.
        List<String> bookingItem = new ArrayList<String>();
        bookingItem.add("Move in postpone");
        bookingItem.add("Move in Prepone");
        bookingItem.add("Move out Postpone");
        bookingItem.add("Move out Prepone");
        bookingItem.add("Private to Sharing");
        bookingItem.add("Transfer Out of City");
        bookingItem.add("Transfer Within City");
        bookingItem.add("Other");

        // Five items, again ending with the singular "Other".
        List<String> cleaningItem = new ArrayList<String>();
        cleaningItem.add("Appliance Cleaning");
        cleaningItem.add("Home Cleaning");
        cleaningItem.add("Furniture Cleaning");
        cleaningItem.add("General Cleaning");
        cleaningItem.add("Other");

        // Ten items with no catch-all entry, so every choice here names a specific issue.
        List<String> criticalIssueItem = new ArrayList<String>();
        criticalIssueItem.add("Electricity Disconnected");
        criticalIssueItem.add("Fire Concerns");
        criticalIssueItem.add("Gas Leak");
        criticalIssueItem.add("Water Disconnected");
        criticalIssueItem.add("Locked out of the House");
        criticalIssueItem.add("Move in Issues");
        criticalIssueItem.add("Owner Issues");
        criticalIssueItem.add("Roommate Issues");
        criticalIssueItem.add("Personal Security Concern");
        criticalIssueItem.add("Society Related Issues");

        // Nine items. Some labels contain a double space, as in "Switch  Repair", and exact
        // comparisons must include it.
        List<String> electricalItem = new ArrayList<String>();
        electricalItem.add("Bulb & lights Replacement");
        electricalItem.add("Door Bell Repair");
        electricalItem.add("Exhaust Fan Repair");
        electricalItem.add("Fan Repair");
        electricalItem.add("Fan Regulator Repair");
        electricalItem.add("Socket Repair");
        electricalItem.add("Switch  Repair");
        electricalItem.add("Lights Holder  Repair");
        electricalItem.add("Others");

        // Thirteen items, ending with "Others".
        List<String> electronicsItem = new ArrayList<String>();
        electronicsItem.add("Ac Service or Repair");
        electronicsItem.add("Geyser/Water Heater Repair");
        electronicsItem.add("Fridge Repair");
        electronicsItem.add("Induction Stove Repair");
        electronicsItem.add("Inverter or UPS Repair");
        electronicsItem.add("Iron Box Repair");
        electronicsItem.add("Kitchen Chimney Repair");
        electronicsItem.add("Microwave Repair");
        electronicsItem.add("RO Repair");
        electronicsItem.add("TV Repair");
        electronicsItem.add("Washing  Machine Repair");
        electronicsItem.add("Water Motor Repair");
        electronicsItem.add("Others");

        // Eleven items covering billing, permission and security questions, ending with "Others".
        List<String> enquiryItem = new ArrayList<String>();
        enquiryItem.add("Society Maintenance");
        enquiryItem.add("DTH Bill");
        enquiryItem.add("Electricity Bill");
        enquiryItem.add("Water Bill");
        enquiryItem.add("Guest Permission");
        enquiryItem.add("Internet Bill");
        enquiryItem.add("Society Deposit");
        enquiryItem.add("Service & Maintenance Bill");
        enquiryItem.add("Security Issues");
        enquiryItem.add("Grossery & Daily Needs");
        enquiryItem.add("Others");

        // Sixteen items, tied with Home Accessories for the longest list.
        List<String> furnitureItem = new ArrayList<String>();
        furnitureItem.add("Bed or Cod Repair");
        furnitureItem.add("Bedsheets Replacement");
        furnitureItem.add("Table Repair");
        furnitureItem.add("Cupboard Repair");
        furnitureItem.add("Curtain Road Repair");
        furnitureItem.add("Curtain Replacement");
        furnitureItem.add("Dining Table Repair");
        furnitureItem.add("Kitchen Cabinet Repair");
        furnitureItem.add("Mattress Repair");
        furnitureItem.add("Pillow Cover Replacement");
        furnitureItem.add("Pillow Replacement");
        furnitureItem.add("Show Rack Repair");
        furnitureItem.add("Side Table Repair");
        furnitureItem.add("Sofa Repair");
        furnitureItem.add("Window Repair");
        furnitureItem.add("Others");

        // Sixteen items. Capitalisation varies between labels, such as "door mat Replacement", and
        // string matches are case-sensitive.
        List<String> homeAssItem = new ArrayList<String>();
        homeAssItem.add("Bathroom Mirror Replacement");
        homeAssItem.add("Brooms Replacement");
        homeAssItem.add("Bucket Replacement");
        homeAssItem.add("Mug replacement");
        homeAssItem.add("Cloth Drying Stand Replacement");
        homeAssItem.add("Cloth Hanger Replacement");
        homeAssItem.add("Cookware Replacement");
        homeAssItem.add("door mat Replacement");
        homeAssItem.add("Dustbins Replacement");
        homeAssItem.add("Garbage Bags replacement");
        homeAssItem.add("Gas Pipe Repair");
        homeAssItem.add("Gas Regulator Repair");
        homeAssItem.add("Gas Stove Repair");
        homeAssItem.add("Utensils Replacement");
        homeAssItem.add("Toilets Brush Replacement");
        homeAssItem.add("Others");

        // Fourteen items. The catch-all is worded "Other Lock & Key Requirement" rather than
        // "Others".
        List<String> keyLockItem = new ArrayList<String>();
        keyLockItem.add("Balcony Key lost Or Damage");
        keyLockItem.add("Balcony Lock Repair");
        keyLockItem.add("Bedroom Door Key Lost or Damage");
        keyLockItem.add("Bedroom Door Lock Lost or Damage");
        keyLockItem.add("Bedroom lock Repair");
        keyLockItem.add("Cupboard Key Lost or Damage");
        keyLockItem.add("Cupboard Lock Repair");
        keyLockItem.add("Gate Key Lost or Damage");
        keyLockItem.add("Gate Lock Repair");
        keyLockItem.add("Letter Box Key lost or Damage");
        keyLockItem.add("Letter Box Lock Repair");
        keyLockItem.add("Main Door Key Lost or Damage");
        keyLockItem.add("Main Door Lock Repair");
        keyLockItem.add("Other Lock & Key Requirement");

        // Six items, ending with "Others".
        List<String> paintItem = new ArrayList<String>();
        paintItem.add("Masonry Issues");
        paintItem.add("Painting of Doors");
        paintItem.add("Painting of Grills");
        paintItem.add("Painting of Walls");
        paintItem.add("Painting of Windows");
        paintItem.add("Others");

        // Eight items, including an inspection-only choice before the catch-all.
        List<String> pestControlItem = new ArrayList<String>();
        pestControlItem.add("Ants Treatment");
        pestControlItem.add("Bed Bug Treatment");
        pestControlItem.add("Cockroach Treatment");
        pestControlItem.add("General Treatment");
        pestControlItem.add("Mosquito Treatment");
        pestControlItem.add("Preliminary Inspection Required");
        pestControlItem.add("Rat Treatment");
        pestControlItem.add("Others");

        // Nine items, ending with "Others".
        List<String> plumbingItem = new ArrayList<String>();
        plumbingItem.add("Commode Repair");
        plumbingItem.add("Flush Tank Repair");
        plumbingItem.add("Health Faucet Repair");
        plumbingItem.add("Kitchen Sink Repair");
        plumbingItem.add("Shower Repair");
        plumbingItem.add("Tap Repair");
        plumbingItem.add("Wash Basin Repair");
        plumbingItem.add("Water Tank Repair");
        plumbingItem.add("Others");

        // Four items, ending with "Others".
        List<String> refundItem = new ArrayList<String>();
        refundItem.add("Booking Cancellation");
        refundItem.add("Double Payment");
        refundItem.add("Move Out");
        refundItem.add("Others");

        // Four items, ending with "Others".
        List<String> damageItem = new ArrayList<String>();
        damageItem.add("Cracked Wall or Ceiling");
        damageItem.add("Floor Damage");
        damageItem.add("Seepage on Wall or Ceiling");
        damageItem.add("Others");

        // Five items. The catch-all is worded "Others Utility Issues".
        List<String> utilityItem = new ArrayList<String>();
        utilityItem.add("Gas Pipeline is Disconnected");
        utilityItem.add("Internet is Not Working");
        utilityItem.add("Electricity is Disconnected");
        utilityItem.add("Sewage is Block or Overflowing");
        utilityItem.add("Others Utility Issues");


        // Every key is distinct, so each put adds a new entry and none replaces an earlier one,
        // giving a map of size 17. Lookups are exact and case-sensitive: get("Key & lock") finds
        // its list, while get("Key & Lock") returns null.
        serviceChildList.put("Agreement", agreementItem);
        serviceChildList.put("Billing & Payment", billingItem);
        serviceChildList.put("Booking Revision", bookingItem);
        serviceChildList.put("Cleaning", cleaningItem);
        serviceChildList.put("Critical Issues", criticalIssueItem);
        serviceChildList.put("Electrical", electricalItem);
        serviceChildList.put("Electronics Appliance", electronicsItem);
        serviceChildList.put("Enquiry", enquiryItem);
        serviceChildList.put("Furniture & Carpentry", furnitureItem);
        serviceChildList.put("Home Accessories", homeAssItem);
        serviceChildList.put("Key & lock", keyLockItem);
        serviceChildList.put("Painting & Masonry", paintItem);
        serviceChildList.put("Pest Control", pestControlItem);
        serviceChildList.put("Plumbing", plumbingItem);
        serviceChildList.put("Refund", refundItem);
        serviceChildList.put("Structural Damage", damageItem);
        serviceChildList.put("Utility Services", utilityItem);

        // The caller owns the returned map and lists; nothing here keeps a reference to them.
        return serviceChildList;
    }
}
