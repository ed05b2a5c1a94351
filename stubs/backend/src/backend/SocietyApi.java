// Part of the backend stand-in (see Backend.java): society dashboard, members, guests, staff, meetings, reports (issue 15).
package backend;

import static backend.Backend.*;

class SocietyApi {

    static void register(Store s) {
    }
}
