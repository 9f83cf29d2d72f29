/*
 * Declares the app's server API as a Retrofit interface: each method issues a POST to a relative
 * path taken from a JsonServiceHandler constant, resolved against the base URL that the handler
 * configures. Request objects marked @Body are serialised to JSON by the Gson converter, and each
 * response body is parsed into the named response model. Instances come from
 * JsonServiceHandler.getJsonApiService, whose interceptor adds the shared headers to each request,
 * and a returned Call runs once, through execute or enqueue.
 */
package com.ixmerix.autoglow.api;

import com.ixmerix.autoglow.model.AddCarRequest;
import com.ixmerix.autoglow.model.AddCardRequest;
import com.ixmerix.autoglow.model.AddRequest;
import com.ixmerix.autoglow.model.AddRequestResponse;
import com.ixmerix.autoglow.model.AvailabilityTimeResponse;
import com.ixmerix.autoglow.model.CancelOrderRequest;
import com.ixmerix.autoglow.model.CategoryResponse;
import com.ixmerix.autoglow.model.ColorResponse;
import com.ixmerix.autoglow.model.CommonResponse;
import com.ixmerix.autoglow.model.DeleteCarRequest;
import com.ixmerix.autoglow.model.DeleteCardRequest;
import com.ixmerix.autoglow.model.EstimateTimeResponse;
import com.ixmerix.autoglow.model.FreeWashResponse;
import com.ixmerix.autoglow.model.GeneralRequest;
import com.ixmerix.autoglow.model.GetVehicleResponse;
import com.ixmerix.autoglow.model.MyCarResponse;
import com.ixmerix.autoglow.model.MyCardResponse;
import com.ixmerix.autoglow.model.MyOrderResponse;
import com.ixmerix.autoglow.model.OrderDetailRequest;
import com.ixmerix.autoglow.model.OrderDetailResponse;
import com.ixmerix.autoglow.model.PromoCodeRequest;
import com.ixmerix.autoglow.model.PromoCodeResponse;
import com.ixmerix.autoglow.model.RegisterRequest;
import com.ixmerix.autoglow.model.RegisterResponse;
import com.ixmerix.autoglow.model.SaveCardRequest;
import com.ixmerix.autoglow.model.SaveCardResponse;
import com.ixmerix.autoglow.model.ServiceValidationResponse;
import com.ixmerix.autoglow.model.SignUpRequest;
import com.ixmerix.autoglow.model.SignUpResponse;
import com.ixmerix.autoglow.model.SiteContentResponse;
import com.ixmerix.autoglow.model.SubCategoryRequest;
import com.ixmerix.autoglow.model.SubCategoryResponse;
import com.ixmerix.autoglow.model.UpdateService;
import com.ixmerix.autoglow.model.param.CategoryIdParam;
import com.ixmerix.autoglow.model.param.CustomerIdParam;
import com.ixmerix.autoglow.model.param.EstimateTimeParam;
import com.ixmerix.autoglow.model.param.GetAvailabilityTimeParam;
import com.ixmerix.autoglow.model.param.ServiceValidationParam;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface JsonApiService {

    /**
     * Posts the SignUpRequest to the login path, not the register path used by onRegister, and
     * reads a different response model.
     */
    @POST(JsonServiceHandler.LOG_IN)
    Call<SignUpResponse> onSignUp(@Body SignUpRequest body);

    /**
     * Categories are fetched per customer through CustomerIdParam, the same body type that
     * getVehicleList sends.
     */
    @POST(JsonServiceHandler.CATEGORIES)
    Call<CategoryResponse> onGetCategories(@Body CustomerIdParam body);

    /**
     * Shares SubCategoryResponse with getService, but posts a SubCategoryRequest to a different
     * path.
     */
    @POST(JsonServiceHandler.SUB_CATEGORIES)
    Call<SubCategoryResponse> onGetSubCategories(@Body SubCategoryRequest body);

    @POST(JsonServiceHandler.GET_AVAILABILITY_TIME)
    Call<AvailabilityTimeResponse> getAvailableTime(@Body GetAvailabilityTimeParam getAvailabilityTimeParam);

    @POST(JsonServiceHandler.GET_ESTIMATE_TIME)
    Call<EstimateTimeResponse> getEstimateTime(@Body EstimateTimeParam estimateTimeParam);

    @POST(JsonServiceHandler.ADD_REQUEST)
    Call<AddRequestResponse> onAddRequest(@Body AddRequest body);

    @POST(JsonServiceHandler.FAQ_CALL)
    Call<SiteContentResponse> getFaq();

    @POST(JsonServiceHandler.TERMS_CONDITIONS)
    Call<SiteContentResponse> getTermsConditions();

    @POST(JsonServiceHandler.PRIVACY_POLICY_API)
    Call<SiteContentResponse> getPrivacyPolicy();

    /**
     * GeneralRequest is the body for orders, free wash, the car list, the card list and logout.
     */
    @POST(JsonServiceHandler.MY_ORDERS)
    Call<MyOrderResponse> onGetMyOrders(@Body GeneralRequest body);

    @POST(JsonServiceHandler.ORDER_DETAIL)
    Call<OrderDetailResponse> onGetOrderDetail(@Body OrderDetailRequest body);

    /**
     * CommonResponse is the reply model for cancelling, for adding or deleting cars and cards, for
     * logout and for service updates.
     */
    @POST(JsonServiceHandler.CANCEL_ORDER)
    Call<CommonResponse> onCancelOrder(@Body CancelOrderRequest body);

    @POST(JsonServiceHandler.GET_FREE_WASH)
    Call<FreeWashResponse> onGetFreeWashDetail(@Body GeneralRequest body);

    /**
     * Profile update and registration both post a RegisterRequest and read a RegisterResponse, but
     * to different paths.
     */
    @POST(JsonServiceHandler.UPDATE_PROFILE)
    Call<RegisterResponse> onUpdateProfile(@Body RegisterRequest body);

    @POST(JsonServiceHandler.GET_COLOR)
    Call<ColorResponse> onGetColor();

    @POST(JsonServiceHandler.DELETE_CAR)
    Call<CommonResponse> onDeleteCar(@Body DeleteCarRequest body);

    @POST(JsonServiceHandler.ADD_CAR)
    Call<CommonResponse> onAddCar(@Body AddCarRequest body);

    @POST(JsonServiceHandler.ADD_CARD)
    Call<CommonResponse> onAddCard(@Body AddCardRequest body);

    @POST(JsonServiceHandler.DELETE_CARD)
    Call<CommonResponse> onDeleteCard(@Body DeleteCardRequest body);

    @POST(JsonServiceHandler.CAR_DETAILS)
    Call<MyCarResponse> onGetCarList(@Body GeneralRequest body);

    @POST(JsonServiceHandler.MY_CARDS)
    Call<MyCardResponse> onGetMyCards(@Body GeneralRequest body);

    @POST(JsonServiceHandler.APPLY_PROMO_CODE)
    Call<PromoCodeResponse> onGetPromoCode(@Body PromoCodeRequest body);

    @POST(JsonServiceHandler.LOG_OUT)
    Call<CommonResponse> onLogOut(@Body GeneralRequest body);

    /**
     * Posts to the card-saving path, separate from onAddCard, and reads its own SaveCardResponse
     * instead of CommonResponse.
     */
    @POST(JsonServiceHandler.SAVE_CARD)
    Call<SaveCardResponse> onSaveCard(@Body SaveCardRequest body);

    @POST(JsonServiceHandler.REGISTER)
    Call<RegisterResponse> onRegister(@Body RegisterRequest registerRequest);

    @POST(JsonServiceHandler.UPDATE_SERVICE)
    Call<CommonResponse> onUpdateService(@Body UpdateService updateServiceRequest);

    /**
     * Services are fetched by category id and parsed into the same model as onGetSubCategories.
     */
    @POST(JsonServiceHandler.GET_SERVICES)
    Call<SubCategoryResponse> getService(@Body CategoryIdParam categoryIdParam);

    @POST(JsonServiceHandler.GET_SERVICE_VALIDATION)
    Call<ServiceValidationResponse> getServiceValidate(@Body ServiceValidationParam serviceValidationParam);

    @POST(JsonServiceHandler.GET_VEHICLE)
    Call<GetVehicleResponse> getVehicleList(@Body CustomerIdParam customerIdParam);


}
