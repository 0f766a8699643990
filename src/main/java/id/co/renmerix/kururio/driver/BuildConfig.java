package id.co.renmerix.kururio.driver;

public final class BuildConfig {

	public static final boolean DEBUG = false;

	public static final String APPLICATION_ID = "id.co.renmerix.kururio.driver";

	public static final String BUILD_TYPE = "release";
	public static final int VERSION_CODE = 30017;
	public static final String VERSION_NAME = "3.0.17";
}
