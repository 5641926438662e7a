/*
 * Robolectric tests of DispatchAdapter in its billing role: billing results reach a plain callback
 * as maps and token or list wrappers, and an alternative-billing choice reaches Dart as one pigeon
 * message.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;

import app.billing.*;
import app.bridge2.PluginHandler;
import app.functions.Callback;
import app.identifier.Event;
import app.identifier.ProductInfo;
import channel.MessageCodec;
import host.LocalMessenger;
import java.util.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DispatchAdapterTest {
    @Test
    public void billingResultsReachTheCallbackConverted() throws Exception {
        List<Object> got = new ArrayList<>();
        // Kind 0 with a collecting Callback: each send call appends one converted result to got,
        // in call order.
        DispatchAdapter d = new DispatchAdapter(0, (Callback) got::add);
        Event e = new Event(7, "owned");
        d.sendEvent(e);
        d.sendEventWithTag(e);
        d.sendEventWithToken(e);
        // The list mixes a ProductInfo with a plain 1, so the expected items show that only the
        // product entry is turned into a map.
        d.sendEventWithList(e, Arrays.asList(new ProductInfo(new JSONObject("{productId:p,productType:subs}")), 1));
        Map<String, Object> m = new HashMap<>();
        m.put("responseCode", 7);
        m.put("debugMessage", "owned");
        // Indexes follow the send order: 0 is the plain result, 1 the tag call, 2 the token call
        // and 3 the list call; tag and token both come back as TokenResult with an empty token.
        TokenResult t = (TokenResult) got.get(1);
        TokenResult k = (TokenResult) got.get(2);
        ListResult l = (ListResult) got.get(3);
        Map<String, Object> p = new HashMap<>();
        p.put("productId", "p");
        p.put("productType", "subs");
        // The source JSON has no offerToken, yet the converted map still carries the key with
        // null.
        p.put("offerToken", null);
        assertEquals(Arrays.asList(m, m, "", m, "", m, Arrays.asList(p, 1)),
                Arrays.asList(got.get(0), t.billingResult, t.token, k.billingResult, k.token, l.billingResult, l.items));
    }

    @Test
    public void alternativeBillingChoiceGoesToDartAsOneRequest() throws Exception {
        LocalMessenger m = new LocalMessenger();
        MessageCodec c = (MessageCodec) BillingCallbackHandler.codec.getValue();
        List<Object> got = new ArrayList<>();
        m.peer.setMessageHandler("dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi"
                + ".userSelectedalternativeBilling", (msg, reply) -> got.add(c.decode(msg)));
        // Traced input: the empty originalExternalTransactionId becomes null, subs encodes as 1
        // and inapp as 0, q without offerToken gets null, and the bare 7 in products is dropped.
        new DispatchAdapter(0, new BillingCallbackHandler(m)).onAlternativeBillingSelected(new PluginHandler(
                "{originalExternalTransactionId:'',externalTransactionToken:t,products:["
                        + "{productId:p,productType:subs,offerToken:o},{productId:q,productType:inapp},7]}"));
        List<Object> q = Arrays.asList("q", null, 0);
        // Exactly one message arrives, and its decoded argument list holds the whole choice as a
        // single nested list.
        assertEquals(Arrays.asList(Arrays.asList(Arrays.asList(null, "t", Arrays.asList(Arrays.asList("p", "o", 1), q)))),
                got);
    }
}
