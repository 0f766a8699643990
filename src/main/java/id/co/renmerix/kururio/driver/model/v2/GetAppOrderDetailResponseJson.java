package id.co.renmerix.kururio.driver.model.v2;

/**
 * Response of doorderdet. Same shape as KsendOrderDetailJson (the transaction under key
 * "transaksiride"); callers read it as getTransaksi().
 */
public class GetAppOrderDetailResponseJson extends KsendOrderDetailJson {

    /**
     * Alias only: it adds no JSON key, so the data still comes from "transaksiride".
     */
    public TransaksiRide getTransaksi() {
        return getTransaksiRide();
    }
}
