// Part of the backend stand-in (see Backend.java): home, deals list, filter, map, nearby places, Rekognition (issue 10).
package backend;

import static backend.Backend.*;

class DealsApi {

    static void register(Store s) {
    }
}
