package app.ui.contacts;

import java.util.ArrayList;
import java.util.List;

import phone.PhoneNumbers;

/**
 * A contact read from the device's address book. Phones are kept as ten-digit strings; Gson carries
 * the object between screens as JSON.
 */
public class DeviceContact {
    private String firstName;
    private String lastName;
    private String displayName;
    private String companyName;
    private List<String> phones = new ArrayList<>();
    private boolean isSelected = false;

    /**
     * Replaces every character that is not a digit with the given replacement.
     */
    public static String sanitizePhoneNumber(String number, String replacement) {
        return number.replaceAll("\\D", replacement);
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Same rule as SavedCaller and RubyContact: both names joined by a space, else whichever exists.
     */
    public String getFullName() {
        if (firstName != null && lastName != null) return firstName + " " + lastName;
        if (firstName != null) return firstName;
        if (lastName != null) return lastName;
        return "";
    }

    public List<String> getPhones() {
        return phones;
    }

    public void addPhone(String phone) {
        phones.add(phone);
    }

    /**
     * The phones as shown on screen, e.g. "(555) 123-4567".
     */
    public List<String> getPhoneNumbers() {
        List<String> formatted = new ArrayList<>(phones.size());
        for (String phone : phones) {
            formatted.add(PhoneNumbers.INSTANCE.format(phone));
        }
        return formatted;
    }

    /**
     * The phones with every non-digit removed, as the server stores them.
     */
    public ArrayList<String> arrayOfNumbersOnlyPhones() {
        ArrayList<String> numbers = new ArrayList<>(phones.size());
        for (String phone : phones) {
            numbers.add(sanitizePhoneNumber(phone, ""));
        }
        return numbers;
    }

    /**
     * Identifies this contact in the "dont_ask_again" preference set.
     */
    public String getDontAskKey() {
        return getFullName() + arrayOfNumbersOnlyPhones();
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
