// Part of the backend stand-in (see Backend.java): the passes tab (issue 12).
package backend;

import static backend.Backend.*;

class PassesApi {

    static void register(Store s) {
    }
}
