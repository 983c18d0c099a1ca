/*
 * Forwards game analytics events to the ReYunGame SDK. init starts the SDK with the fixed key and
 * the sub-channel read through AppHelper, so AppHelper.init must run first, and init must run
 * before any event. Each event method takes a JSON string, reads named fields and passes them on.
 * A missing or mistyped field throws JSONException, which is printed, and the event is not sent.
 */
package com.ixtetia.battleships;

import android.app.Activity;

import com.reyun.sdk.ReYunGame;

import org.json.JSONException;
import org.json.JSONObject;

public class ReyunHelper {
    public static Activity activity = null;
    /**
     * Passed to initWithKeyAndChannelId as the app key.
     */
    public static String appId = "YOUR_REYUN_APP_KEY";

    public static void init(Activity context) {
        activity = context;
        // Null when the manifest lacks the sub-channel key; the value is passed on unchanged.
        String channelId = AppHelper.getSubChannel();
        ReYunGame.initWithKeyAndChannelId(activity, appId, channelId);
    }

    public static void setRegisterWithAccountID(String jsonStr)
    {
        try
        {
            JSONObject json = new JSONObject(jsonStr);
            String accountId = json.getString("accountId");
            String accountType = json.getString("accountType");
            String serverId = json.getString("serverId");
            String roleName = json.getString("roleName");
            // Gender is always UNKNOWN and the argument after it is always "-1", because the JSON
            // carries neither.
            ReYunGame.setRegisterWithAccountID(accountId,accountType, ReYunGame.Gender.UNKNOWN,"-1",serverId, roleName);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public static void setLoginWithAccountID(String jsonStr)
    {
        try
        {
            JSONObject json = new JSONObject(jsonStr);
            String accountId = json.getString("accountId");
            String serverId = json.getString("serverId");
            String roleName = json.getString("roleName");
            int level = json.getInt("level");
            // Needs "level" as an integer, for example
            // {"accountId":"a1","serverId":"s1","roleName":"r","level":5}. The SDK argument order
            // differs from the order the fields are read.
            ReYunGame.setLoginWithAccountID(accountId,level,serverId,roleName, ReYunGame.Gender.UNKNOWN,"-1");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public static void setPaymentStart(String jsonStr)
    {
        try
        {
            JSONObject json = new JSONObject(jsonStr);
            String transactionId = json.getString("transactionId");
            String paymentType = json.getString("paymentType");
            String currencyType = json.getString("currencyType");
            // JSON numbers are read as double and narrowed to float, so 6.0 stays 6.0 but amounts
            // with many digits lose precision.
            float currencyAmount = (float) json.getDouble("currencyAmount");
            float virtualCoinAmount = (float) json.getDouble("virtualCoinAmount");
            String iapName = json.getString("iapName");
            int iapAmount = json.getInt("iapAmount");
            ReYunGame.setPaymentStart(transactionId,paymentType,currencyType, currencyAmount,virtualCoinAmount, iapName,iapAmount);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public static void setPayment(String jsonStr)
    {

        try
        {
            JSONObject json = new JSONObject(jsonStr);
            String transactionId = json.getString("transactionId");
            String paymentType = json.getString("paymentType");
            String currencyType = json.getString("currencyType");
            float currencyAmount = (float) json.getDouble("currencyAmount");
            float virtualCoinAmount = (float) json.getDouble("virtualCoinAmount");
            String iapName = json.getString("iapName");
            int iapAmount = json.getInt("iapAmount");
            // Same fields as setPaymentStart plus an integer "level", which only this call needs.
            int level = json.getInt("level");

            ReYunGame.setPayment(transactionId,paymentType,currencyType,
                    currencyAmount,virtualCoinAmount,iapName,iapAmount,level);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public static void setEconomy(String jsonStr)
    {

        try
        {
            JSONObject json = new JSONObject(jsonStr);
            String itemName = json.getString("itemName");
            float itemTotalPrice = (float) json.getDouble("itemTotalPrice");
            int itemAmount = json.getInt("itemAmount");
            // Amount goes before price here, the reverse of the order in which the fields are
            // read.
            ReYunGame.setEconomy(itemName,itemAmount,itemTotalPrice);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public static void setQuest(String jsonStr)
    {

        try
        {
            JSONObject json = new JSONObject(jsonStr);
            String questId = json.getString("questId");
            String questType = json.getString("questType");
            int status = json.getInt("status");
            ReYunGame.QuestStatus questStatus;
            // Status 0 maps to a, 1 maps to c, and -1 or any other number maps to f, so an unknown
            // code never throws.
            if (status == 0)
            {
                questStatus = ReYunGame.QuestStatus.a;
            }
            else if (status == 1)
            {
                questStatus = ReYunGame.QuestStatus.c;
            }
            else if (status == -1)
            {
                questStatus = ReYunGame.QuestStatus.f;
            }
            else
            {
                questStatus = ReYunGame.QuestStatus.f;
            }
            ReYunGame.setQuest(questId,questStatus,questType);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public static void setEvent(String jsonStr)
    {

        try
        {
            JSONObject json = new JSONObject(jsonStr);
            String eventName = json.getString("eventName");

            // Only the event name is sent; the second argument is always null.
            ReYunGame.setEvent(eventName,null);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public static void exitSdk()
    {
        // Takes no JSON, so unlike the event methods it cannot fail with JSONException.
        ReYunGame.exitSdk();
    }

}
