package retrofit2.converter.scalars;

@annotations.Keep
interface ScalarsMarker {
}
