/*
 * One city's row: its name and four price strings.
 */
package oilprice;

public class OilPriceItem {

    public String city;

    public String price92;
    public String price95;

    public String price98;

    public String price0;
}
