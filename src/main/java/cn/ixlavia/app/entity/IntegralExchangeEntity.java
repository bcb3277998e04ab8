/*
 * Holds one exchange record: a double price, int surplus and max counts, and an exchange string,
 * each with a getter and a setter.
 */
package cn.ixlavia.app.entity;

public class IntegralExchangeEntity {

    /**
     * price : 0.01
     * surplus : 0
     * max : 1
     * exchange : 0
     */

    private double price;
    private int surplus;  //剩余
    private int max;   //最大
    private String exchange;

    public double getPrice() {
        return price;
    }

    /**
     * The only setter that returns this, so it can be chained, as in new
     * IntegralExchangeEntity().setPrice(0.01); the other setters return void.
     */
    public IntegralExchangeEntity setPrice(double price) {
        this.price = price;

        return this;
    }

    public int getSurplus() {
        return surplus;
    }

    public void setSurplus(int surplus) {
        this.surplus = surplus;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }
}
