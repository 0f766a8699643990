package id.co.renmerix.kururio.driver.model.v2;

import id.co.renmerix.kururio.driver.model.v3.HomeV3ResponseJson;

/**
 * Response of get_home (profile and logout). Same shape as HomeV3ResponseJson; callers read
 * status, msg and driverdetail.
 */
public class GetHomeResponseJson extends HomeV3ResponseJson {
}
