// Part of the backend stand-in (see Backend.java): reports, notifications, profile, disbursement (issue 14).
package backend;

import static backend.Backend.*;

class ReportsApi {

    static void register(Store s) {
    }
}
