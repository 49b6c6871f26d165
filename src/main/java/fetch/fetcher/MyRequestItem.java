/*
 * A mutable holder for one delivery request. It keeps the customer's name, the restaurant, the
 * order and party ids, the price and currency, pickup and drop-off location details, contact
 * numbers, a status and a date, all as plain strings behind getters and setters. Nothing is
 * converted or validated, so coordinates and amounts come back exactly as they were set, and any
 * parsing falls to the caller. The only accessor with a side effect is getDate, which also writes
 * to standard output.
 */
package fetch.fetcher;

public class MyRequestItem {




    /**
     * Every field is a String that starts as null until its setter runs. The fields are
     * package-private, so other classes in fetch.fetcher can read or change them directly without
     * going through the accessors.
     */
    String  driverNote,firstName,lastName,restaurentName,pickUpPin,ownerId,customerId,orderId,price,currency,pickUpLatitude,pickUpLongitude,pickUpCity,pickupRegion,pickUpAddress,fetcherStatus,date,
            dropOffCity, dropOffLongitude, dropOffLatitude, dropOffRegion, dropOffpincode,dropOffAddress,customerMobile,restaurentMobile;



    public String getDriverNote() {
        return driverNote;
    }

    public void setDriverNote(String driverNote) {
        this.driverNote = driverNote;
    }

    public String getCurrency() {
        return currency;
    }
    public void setCurrency(String currency) {
        this.currency = currency;
    }
    /**
     * Returns the amount as the text it was stored with. The currency is held separately in its
     * own field, and nothing ties the two together.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getRestaurentName() {
        return restaurentName;
    }

    public void setRestaurentName(String restaurentName) {
        this.restaurentName = restaurentName;
    }

    public String getPickUpPin() {
        return pickUpPin;
    }

    public void setPickUpPin(String pickUpPin) {
        this.pickUpPin = pickUpPin;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getRestaurentMobile() {
        return restaurentMobile;
    }

    public void setRestaurentMobile(String restaurentMobile) {
        this.restaurentMobile = restaurentMobile;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }




    public String getOrderId() {
        return orderId;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    /**
     * The pickup latitude and longitude are separate strings with no pairing check, so either one
     * can be set while the other stays null.
     */
    public String getPickUpLatitude() {
        return pickUpLatitude;
    }
    public void setPickUpLatitude(String pickUpLatitude) {
        this.pickUpLatitude = pickUpLatitude;
    }
    public String getPickUpLongitude() {
        return pickUpLongitude;
    }
    public void setPickUpLongitude(String pickUpLongitude) {
        this.pickUpLongitude = pickUpLongitude;
    }
    public String getPickUpCity() {
        return pickUpCity;
    }
    public void setPickUpCity(String pickUpCity) {
        this.pickUpCity = pickUpCity;
    }
    public String getPickupRegion() {
        return pickupRegion;
    }
    public void setPickupRegion(String pickupRegion) {
        this.pickupRegion = pickupRegion;
    }
    public String getPickUpAddress() {
        return pickUpAddress;
    }
    public void setPickUpAddress(String pickUpAddress) {
        this.pickUpAddress = pickUpAddress;
    }
    public String getFetcherStatus() {
        return fetcherStatus;
    }
    public void setFetcherStatus(String fetcherStatus) {
        this.fetcherStatus = fetcherStatus;
    }
    public String getDropOffCity() {
        return dropOffCity;
    }
    public void setDropOffCity(String dropOffCity) {
        this.dropOffCity = dropOffCity;
    }
    public String getDropOffLongitude() {
        return dropOffLongitude;
    }
    public void setDropOffLongitude(String dropOffLongitude) {
        this.dropOffLongitude = dropOffLongitude;
    }
    /**
     * Paired with getDropOffLongitude to form the drop-off point. Both values are strings that the
     * caller must parse before using them as numbers.
     */
    public String getDropOffLatitude() {
        return dropOffLatitude;
    }
    public void setDropOffLatitude(String dropOffLatitude) {
        this.dropOffLatitude = dropOffLatitude;
    }
    public String getDropOffRegion() {
        return dropOffRegion;
    }
    public void setDropOffRegion(String dropOffRegion) {
        this.dropOffRegion = dropOffRegion;
    }
    public String getDropOffpincode() {
        return dropOffpincode;
    }
    public void setDropOffpincode(String dropOffpincode) {
        this.dropOffpincode = dropOffpincode;
    }
    public String getDropOffAddress() {
        return dropOffAddress;
    }
    public void setDropOffAddress(String dropOffAddress) {
        this.dropOffAddress = dropOffAddress;
    }
    /**
     * Each call prints "mygetDate" followed by the value, so an unset date prints "mygetDatenull"
     * and then returns null.
     */
    public String getDate() {
        System.out.println("mygetDate" +date);
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }

}
