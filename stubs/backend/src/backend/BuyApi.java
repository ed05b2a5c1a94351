// Part of the backend stand-in (see Backend.java): deal details and buying a pass, Razorpay and Paytm APIs (issue 11).
package backend;

import static backend.Backend.*;

class BuyApi {

    static void register(Store s) {
    }
}
