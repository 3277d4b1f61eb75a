/*
 * Two result callbacks, each carrying a success flag, the parsed data object and a message,
 * through which an implementer receives the outcomes of two integral requests.
 */
package com.almetra.business.main.view;

import com.almetra.business.account.model.GetIntegralBean;
import com.almetra.business.account.model.IntegralSignBean;

public interface CollectItegralView {

    void onGetIntegralSign(boolean success, IntegralSignBean data, String message);
    void getIntegralResult(boolean success, GetIntegralBean data, String message);
}
