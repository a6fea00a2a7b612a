// Part of the stand-in for the ordering service's API (see ApiServer): one action of the service.
// It returns the reply's data (a JsonElement, a String, a Map..., or null), or a Call.Envelope for a
// reply it shapes itself, or throws Call.Fail for the service's failure reply.
package stub.api;

@FunctionalInterface
interface Action {
    Object run(Call call) throws Exception;
}
