// Stand-in for PayU's payment SDK (com.payu.india), not served here: which PayU environment to use.
package com.payu.india.Model;

import java.io.Serializable;

public class PayuConfig implements Serializable {
    private int environment;

    public void setEnvironment(int environment) {
        this.environment = environment;
    }
}
