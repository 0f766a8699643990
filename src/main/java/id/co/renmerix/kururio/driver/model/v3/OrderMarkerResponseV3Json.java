package id.co.renmerix.kururio.driver.model.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of get_ordermarkerv3: the map data of OrderMapResponseV3Json plus the orders, which
 * match the markers by index.
 */
public class OrderMarkerResponseV3Json extends OrderMapResponseV3Json {
    /**
     * Read orders.get(i) together with marker i. A missing key leaves this null rather than empty.
     */
    @Expose
    @SerializedName("orders")
    private List<Order> orders;

    public List<Order> getOrders() {
        return orders;
    }
}
