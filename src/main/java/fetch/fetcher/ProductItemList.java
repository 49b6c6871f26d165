/*
 * One product line of an order as OrderDetails shows it: the numbered name with its quantity, the
 * chosen option and the line's price.
 */
package fetch.fetcher;

public class ProductItemList {

    String itemName, itemOptionName, itemPrice;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemOptionName() {
        return itemOptionName;
    }

    public void setItemOptionName(String itemOptionName) {
        this.itemOptionName = itemOptionName;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }
}
