/*
 * Declares the server's REST calls as a Retrofit interface, which ServiceGenerator turns into a
 * live client. That client's interceptor attaches the auth token, so no method here takes a token
 * parameter. Each method returns an unexecuted Call, which callers run synchronously with execute
 * or asynchronously with enqueue.
 */
package com.jalsario.puzzle.games.api;

import com.jalsario.puzzle.games.api.dto.ChangeNameRequest;
import com.jalsario.puzzle.games.api.dto.DeleteUserResponce;
import com.jalsario.puzzle.games.api.dto.DtoCreateBody;
import com.jalsario.puzzle.games.api.dto.DtoLoginBody;
import com.jalsario.puzzle.games.api.dto.DtoPurchase;
import com.jalsario.puzzle.games.api.dto.DtoTransactions;
import com.jalsario.puzzle.games.api.dto.DtoUserResult;
import com.jalsario.puzzle.games.api.dto.LeaderboardRequest;
import com.jalsario.puzzle.games.api.dto.LeaderboardResponse;
import com.jalsario.puzzle.games.api.dto.PurchaseResponse;
import com.jalsario.puzzle.games.api.dto.WorkoutResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PUT;

public interface APIService {

    @POST("user/create")
    Call<DtoUserResult> createUser(@Body DtoCreateBody body);

    @POST("user/login")
    Call<DtoUserResult> login(@Body DtoLoginBody body);

    /**
     * Takes no parameters, so the request carries only what the shared client adds, such as the
     * token header.
     */
    @POST("user/delete")
    Call<DeleteUserResponce> deleteUser();

    @POST("add_transactions")
    Call<DtoUserResult> addTransactions(@Body DtoTransactions body);

    @POST("verify_purchase")
    Call<PurchaseResponse> verifyPurchase(@Body DtoPurchase purchase);

    /**
     * The leading slash makes Retrofit resolve this path against the host root rather than below
     * the base URL's path; every other path here is relative.
     */
    @POST("/workout")
    Call<WorkoutResponse> getWorkout();

    /**
     * The three global leaderboard calls send no body; the country variants below post a
     * LeaderboardRequest naming the country.
     */
    @POST("leaderboard/day")
    Call<LeaderboardResponse> getDayLeaderboard();

    @POST("leaderboard/week")
    Call<LeaderboardResponse> getWeekLeaderboard();

    @POST("leaderboard/month")
    Call<LeaderboardResponse> getMonthLeaderboard();

    @POST("leaderboard/day/country")
    Call<LeaderboardResponse> getDayCountryLeaderboard(@Body LeaderboardRequest request);

    @POST("leaderboard/week/country")
    Call<LeaderboardResponse> getWeekCountryLeaderboard(@Body LeaderboardRequest request);

    @POST("leaderboard/month/country")
    Call<LeaderboardResponse> getMonthCountryLeaderboard(@Body LeaderboardRequest request);

    /**
     * The caller builds the MultipartBody.Part, including its form field name and media type; like
     * the user calls above, it returns a DtoUserResult.
     */
    @Multipart
    @POST("user/photo")
    Call<DtoUserResult> uploadPhoto(@Part MultipartBody.Part file);

    /**
     * Unlike the rest, this is a PUT.
     */
    @PUT("user/name")
    Call<DtoUserResult> changeName(@Body ChangeNameRequest changeNameRequest);
}
