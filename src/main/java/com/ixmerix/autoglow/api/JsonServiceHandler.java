/*
 * Builds the Retrofit client for JsonApiService. It holds the base URL, the relative endpoint
 * paths that the interface annotations reference, and static OkHttp, Gson and Retrofit builders
 * that all calls share. getJsonApiService registers a header interceptor carrying the device
 * token, rebuilds the HTTP client and the Retrofit instance from the shared builders, and returns
 * a new service proxy.
 */
package com.ixmerix.autoglow.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class JsonServiceHandler {

    /**
     * Read from the autoglow.base.url system property when it is set, otherwise the built-in
     * default; Retrofit requires a trailing slash so that the relative paths below resolve beneath
     * it.
     */
    private static final String BASE_URL = System.getProperty("autoglow.base.url", "https://api.carwash.example/Services/");

    public static final String LOG_IN = "login";
    public static final String CATEGORIES = "categories";
    public static final String SUB_CATEGORIES = "sub_categories";
    public static final String GET_AVAILABILITY_TIME = "get_availability_time";
    public static final String GET_ESTIMATE_TIME = "get_estimate_time";
    public static final String ADD_REQUEST = "add_request";
    public static final String FAQ_CALL = "faq";
    public static final String TERMS_CONDITIONS = "terms_conditions";
    public static final String PRIVACY_POLICY_API = "privacy_policy";
    public static final String MY_ORDERS = "my_orders";
    public static final String ORDER_DETAIL = "order_details";
    public static final String CANCEL_ORDER = "cancel_order";
    public static final String GET_FREE_WASH = "free_wash";
    public static final String UPDATE_PROFILE = "update_profile";
    public static final String GET_COLOR = "get_color";
    public static final String CAR_DETAILS = "car_details";
    public static final String ADD_CAR = "add_car";
    public static final String DELETE_CAR = "delete_car";
    public static final String ADD_CARD = "add_card";
    public static final String DELETE_CARD = "delete_card";
    public static final String MY_CARDS = "my_cards";
    public static final String APPLY_PROMO_CODE = "apply_promo_code";
    public static final String LOG_OUT = "logout";
    public static final String SAVE_CARD = "card_saving";
    public static final String REGISTER = "register";
    public static final String GET_SERVICES = "get_services";
    public static final String GET_SERVICE_VALIDATION = "service_validation";
    public static final String UPDATE_SERVICE = "update_service";
    public static final String GET_VEHICLE = "get_vehicle";

    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    /**
     * HTML escaping is off, so characters such as < and = go into request JSON unchanged, and
     * lenient mode lets the converter accept responses that strict JSON parsing would reject.
     */
    private static Gson gson = new GsonBuilder().disableHtmlEscaping().setLenient().create();
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(gson));

    private static Retrofit retrofit;

    /**
     * token becomes the Deviceid header of each request made through the returned service.
     */
    public static JsonApiService getJsonApiService(String token) {
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // header() replaces any earlier value with the same name, and
                // method(original.method(), original.body()) keeps the verb and the JSON body that
                // Retrofit built.
                Request request = original.newBuilder()
                        .header("Content-Type", "application/json")
                        .header("User-Agents", "com.auto-glow")
                        .header("Authtoken", "YOUR_AUTH_TOKEN")
                        .header("logintype", "0")
                        .header("Devicetype", "0")
                        .header("Deviceid", token)
                        .method(original.method(), original.body())
                        .build();

                return chain.proceed(request);
            }
        });
        // The client is built from the shared builder, and the static retrofit field is replaced
        // before the proxy is created.
        builder.client(httpClient.build());
        retrofit = builder.build();
        return retrofit.create(JsonApiService.class);
    }

}
