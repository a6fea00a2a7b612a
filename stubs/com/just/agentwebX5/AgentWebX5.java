// Stand-in for AgentWebX5 (com.just.agentwebX5) AgentWebX5: this project only passes an instance along
// (JsBridge keeps it) and calls none of its members.
package com.just.agentwebX5;

public class AgentWebX5 {
}
