/*
 * Fetches topics from the platform TopicsManager and turns them into a TopicsResult. buildRequest
 * ignores its argument and returns a request from a factory-configured builder. getTopics suspends
 * on that request, then copies each returned topic's taxonomy version, model version and id into a
 * TopicInfo.
 */
package com.lanbetec.photovideoalbum

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager

import kotlinx.coroutines.suspendCancellableCoroutine

abstract class Loader(@JvmField val topicsManager: TopicsManager) {

    open fun buildRequest(request: Request): GetTopicsRequest {
        val topicsRequest = TopicsRequestFactory.configureBuilder(TopicsRequestFactory.createBuilder()).build()
        return topicsRequest
    }

    open suspend fun getTopics(request: Request): TopicsResult {
        val topicsRequest = buildRequest(request)
        // Bridges the callback API to suspension: the coroutine resumes only once TopicsReceiver
        // is called with the response.
        val response = suspendCancellableCoroutine<GetTopicsResponse> { continuation ->
            topicsManager.getTopics(
                topicsRequest,
                TopicsExecutor(1),
                TopicsReceiver(continuation)
            )
        }
        val topicsInfo = ArrayList<TopicInfo>()
        for (topic in response.getTopics()) {
            topicsInfo.add(
                TopicInfo(
                    topic.getTaxonomyVersion(),
                    topic.getModelVersion(), topic.getTopicId()
                )
            )
        }
        return TopicsResult(topicsInfo)
    }
}
