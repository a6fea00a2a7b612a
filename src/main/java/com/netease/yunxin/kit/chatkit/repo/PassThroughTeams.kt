/*
 * Returns the given team list, or null, unchanged and without any processing.
 */
package com.netease.yunxin.kit.chatkit.repo

import com.netease.nimlib.sdk.team.model.Team

private suspend fun passThroughTeams(list: List<Team>?): List<Team>? {
  return list
}
