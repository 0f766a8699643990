/*
 * Robolectric tests for the active-order list, reached from the main screen's order entry, with
 * each test against its own Host. They cover paging by scrolling, the service filter sheet,
 * search, and opening a row into the order screen. They also cover overlapping reloads, an account
 * with a single order, session expiry, and the map of all orders. Orders are added through the
 * app's own API service so the list has more than one page.
 */
package id.co.renmerix.kururio.driver.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;
import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v3.OrderAccResponseV3Json;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.MainApp;
import id.co.renmerix.kururio.driver.view.v2.ActivitySplash;
import id.co.renmerix.kururio.driver.view.v3.ActivityOrderGoV3;
import id.co.renmerix.kururio.driver.view.v3.ActivityOrderListV3;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    /**
     * Built anew in up() and stopped in down(), so one test's accepted orders never reach another.
     */
    private Host host;

    @Before
    public void up() {
        host = new Host();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void down() {
        host.stop();
    }

    /**
     * Taps the order entry on the main screen and returns the list screen that opens.
     */
    private Activity openList(Activity main) {
        Ui.tap(host, main.findViewById(R.id.order_layout));
        return host.next();
    }

    /**
     * Counts the items the adapter holds, not the rows laid out on screen.
     */
    private int rows(Activity list) {
        return Ui.rows(list, R.id.orderlistRecyclerView);
    }

    /** Types in the search box and waits for its (debounced) answer to fill the list. */
    private void search(Activity list, String q, int expectRows) {
        Host.type(list.findViewById(R.id.search), q);
        // Waits for the loading view to be gone as well as for the count, so a list that already
        // has the expected count before the answer does not pass early.
        Ui.until(() -> rows(list) == expectRows && list.findViewById(R.id.loadingpage).getVisibility() == View.GONE);
        host.settle();
    }

    @Test
    public void listFiltersSearchesPagesAndOpensARow() throws Exception {
        Activity main = host.signIn("budi", "rahasia1");
        // Gets the app's own Gson API service, so the orders are accepted through the same client
        // the app uses.
        ApiServices api = ((MainApp) RuntimeEnvironment.getApplication()).getServiceGson(ApiServices.class);
        for (String id : new String[]{"T1001", "T1002", "T1003", "T1004", "T1005", "T1006", "T1007"}) {
            // The account starts with four active orders, as overlappingReloadsShowEachOrderOnce
            // shows, so accepting seven more gives eleven.
            OrderAccResponseV3Json r = api.get_orderaccV3(host.backend.url() + "/ipa/driver/orderacc/", id).execute().body();
            assertEquals("success", r.getStatus());
        }
        Activity list = openList(main);
        // The first page holds ten rows while the header counts all eleven, so T2001 is only on
        // the next page.
        assertEquals(10, rows(list));
        assertNotNull(Ui.text(list, "11 order aktif"));
        assertNull(Ui.row(list, "#T2001"));

        NestedScrollView sv = list.findViewById(R.id.nestedScrollview);
        // Scrolling to the bottom of the content loads the next page, which adds the one remaining
        // order.
        sv.scrollTo(0, sv.getChildAt(0).getHeight());
        host.settle();
        assertEquals(11, rows(list));
        assertNotNull(Ui.row(list, "#T2001"));

        // Choosing the food service in the filter sheet leaves just its two orders, and the chosen
        // filter shows on the list.
        Ui.tap(host, Ui.text(list, "Layanan"));
        Dialog sheet = Ui.dialog();
        Ui.tap(host, Ui.text(sheet.getWindow().getDecorView(), "Makanan"));
        Ui.tap(host, sheet.findViewById(R.id.btn_filter));
        assertEquals(2, rows(list));
        assertNotNull(Ui.row(list, "#T1002"));
        assertNotNull(Ui.row(list, "#T2002"));
        assertNotNull(Ui.text(list, "Makanan"));

        // Clearing the filter goes back to the first page of ten.
        Ui.tap(host, list.findViewById(R.id.filtersearch_clear));
        assertEquals(10, rows(list));

        search(list, "Kota Tua", 1);
        // Tapping the card opens the order screen for that row's transaction id.
        Ui.tap(host, Ui.row(list, "#T2003").findViewById(R.id.card_container));
        Activity go = host.next();
        assertTrue(go instanceof ActivityOrderGoV3);
        assertEquals("T2003", go.getIntent().getStringExtra("id_transaksi"));
        assertNotNull(Ui.text(go, "Menuju lokasi pengambilan"));
    }

    @Test
    public void overlappingReloadsShowEachOrderOnce() {
        Activity list = openList(host.signIn("budi", "rahasia1"));
        assertEquals(4, rows(list));
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
        list.sendBroadcast(new Intent("TimerServiceKururioDriver").putExtra("counter", "1"));
        host.settle();
        assertEquals(4, rows(list));
    }

    @Test
    public void listOfOneOpensThatOrderByItself() {
        // This account has exactly one active order, so the list opens it at once.
        host.signIn("sari", "rahasia2");
        Activity list = host.next();
        // The list still starts first, and the order screen follows it.
        assertTrue(list instanceof ActivityOrderListV3);
        Activity go = host.next();
        assertTrue(go instanceof ActivityOrderGoV3);
        assertEquals("T2005", go.getIntent().getStringExtra("id_transaksi"));
        assertNotNull(Ui.text(go, "Dalam perjalanan"));
    }

    @Test
    public void expiredSessionOnTheListLeadsToSplash() {
        Activity list = openList(host.signIn("budi", "rahasia1"));
        // Expiring the session on the backend makes the next request, here the search, get
        // refused.
        host.backend.expireSession("budi");
        Host.type(list.findViewById(R.id.search), "Ojek");
        // The list closes itself, shows the session message, and asks for the splash screen.
        Ui.until(list::isFinishing);
        assertEquals("Sesi kamu sudah berakhir, silakan login kembali", Ui.toast());
        assertEquals(ActivitySplash.class.getName(), Ui.started().getComponent().getClassName());
    }

    @Test
    public void mapShowsEveryOrderAndOpensTheTappedOne() {
        Activity list = openList(host.signIn("budi", "rahasia1"));
        Ui.tap(host, list.findViewById(R.id.btn_ordermap));
        Activity m = host.next();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((androidx.fragment.app.FragmentActivity) m).getSupportFragmentManager().findFragmentById(R.id.map_fragment))
                .getMapAsync(g -> map[0] = g);
        // Five markers and at least one line mean every order has been placed on the map.
        Ui.until(() -> map[0] != null && map[0].getMarkers().size() == 5 && !map[0].getPolylines().isEmpty());

        Marker kotaTua = null;
        // Picks the marker by its latitude, to within 1e-6, rather than relying on marker order.
        for (Marker k : map[0].getMarkers()) if (Math.abs(k.getPosition().latitude + 6.1352) < 1e-6) kotaTua = k;
        map[0].clickMarker(kotaTua);
        host.settle();
        Dialog sheet = Ui.dialog();
        assertNotNull(Ui.text(sheet.getWindow().getDecorView(), "#T2003"));
        assertNotNull(Ui.text(sheet.getWindow().getDecorView(), "Kota Tua"));
        // The sheet opened from the map hides the cancel button, unlike the detail sheet on the
        // order screen.
        assertEquals(View.GONE, sheet.findViewById(R.id.order_btn_cancel).getVisibility());
    }
}
