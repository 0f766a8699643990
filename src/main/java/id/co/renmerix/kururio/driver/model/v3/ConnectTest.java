package id.co.renmerix.kururio.driver.model.v3;

/**
 * One row of the connection-test screen, built on the device (not parsed from JSON).
 */
public class ConnectTest {
    private String msg;
    /**
     * line defaults to false and msg to null until the setters run.
     */
    private boolean line;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isLine() {
        return line;
    }

    public void setLine(boolean line) {
        this.line = line;
    }
}
