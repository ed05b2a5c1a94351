// Part of the backend stand-in (see Backend.java): the visitor form and visitor management (issue 16).
package backend;

import static backend.Backend.*;

class VisitorApi {

    static void register(Store s) {
    }
}
