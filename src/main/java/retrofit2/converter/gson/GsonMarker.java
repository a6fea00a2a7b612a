package retrofit2.converter.gson;

@annotations.Keep
interface GsonMarker {}
