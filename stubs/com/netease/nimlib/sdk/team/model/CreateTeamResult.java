// Stand-in for the NetEase IM (NIM) SDK's CreateTeamResult (not served by any registry): the answer to creating a team.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public class CreateTeamResult implements Serializable {
}
