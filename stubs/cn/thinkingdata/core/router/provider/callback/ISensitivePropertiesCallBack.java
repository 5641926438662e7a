// Stand-in for ThinkingData SDK ISensitivePropertiesCallBack: callback of an asynchronous
// properties lookup.
package cn.thinkingdata.core.router.provider.callback;

import org.json.JSONObject;

public interface ISensitivePropertiesCallBack {
    void onSuccess(JSONObject properties);
}
