package com.sellelor.interaction.service

import com.sellelor.interaction.data.ActiveStatusCard
import com.sellelor.interaction.data.BaseResponse
import com.sellelor.interaction.data.CancelPrizeReq
import com.sellelor.interaction.data.CurrentInteractionCard
import com.sellelor.interaction.data.CurrentInteractionReq
import com.sellelor.interaction.data.EmptyEntity
import com.sellelor.interaction.data.GiftCountReq
import com.sellelor.interaction.data.PrizeResultReq
import com.sellelor.interaction.data.RankUserReq
import com.sellelor.interaction.data.StopSignReq
import com.sellelor.interaction.data.StopSignRsp
import com.sellelor.interaction.data.StopSurveyReq
import com.sellelor.interaction.data.UserGift
import com.sellelor.interaction.data.UserRank
import com.sellelor.interaction.model.AnswerInfo
import com.sellelor.interaction.model.PrizeInfo
import retrofit2.http.Body
import retrofit2.http.POST

/** The interaction server's cards: the running interactions of a meeting, answers, rankings, stops and prizes. */
interface InteractionCardService {
    @POST("interaction/v1/card/active")
    suspend fun getActiveStatusInteraction(@Body req: CurrentInteractionReq): BaseResponse<ActiveStatusCard>

    @POST("interaction/v1/card/current")
    suspend fun getCurrentActiveInteraction(@Body req: CurrentInteractionReq): BaseResponse<CurrentInteractionCard>

    @POST("interaction/v1/prize/result")
    suspend fun getPrizeResult(@Body req: PrizeResultReq): BaseResponse<PrizeInfo>

    @POST("interaction/v1/survey/answer")
    suspend fun answer(@Body req: AnswerInfo): BaseResponse<EmptyEntity>

    @POST("interaction/v1/survey/rank")
    suspend fun getRankUserList(@Body req: RankUserReq): BaseResponse<UserRank>

    @POST("interaction/v1/survey/stop")
    suspend fun stopSurvey(@Body req: StopSurveyReq): BaseResponse<EmptyEntity>

    @POST("interaction/v1/sign/stop")
    suspend fun stopSign(@Body req: StopSignReq): BaseResponse<StopSignRsp>

    @POST("interaction/v1/prize/cancel")
    suspend fun cancelPrize(@Body req: CancelPrizeReq): BaseResponse<EmptyEntity>

    @POST("interaction/v1/gift/count")
    suspend fun gitCount(@Body req: GiftCountReq): BaseResponse<List<UserGift>>
}
