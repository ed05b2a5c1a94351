// Part of the backend stand-in (see Backend.java): pass validation, QR scanner, valet lists (issue 13).
package backend;

import static backend.Backend.*;

class ValidateApi {

    static void register(Store s) {
    }
}
