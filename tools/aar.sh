#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar-files: their classes go to target/classes
# (so javac, kotlinc and surefire see them), their res/ is linked with src/main/res by Debian's aapt, which
# writes R (one set of final ids for the app's package, the project's other R packages and each library's)
# and the resource package that Robolectric loads (named in test_config.properties).
set -e
T=target
rm -rf $T/aar $T/aar-classes $T/generated-sources/r; mkdir -p $T/aar $T/aar-classes $T/classes $T/generated-sources/r
mkdir -p src/main/assets
pk=""; res=""
for f in $T/aar-files/*.aar; do
  n=$(basename $f .aar); mkdir -p $T/aar/$n; (cd $T/aar/$n && unzip -qo ../../../$f)
  if [ -f $T/aar/$n/classes.jar ]; then (cd $T/aar-classes && unzip -qo ../aar/$n/classes.jar); fi
  for j in $T/aar/$n/libs/*.jar; do [ -f "$j" ] && (cd $T/aar-classes && unzip -qo ../../$j); done
  # newer AARs write ids as <id name=".."/>, which this aapt reads only as <item type="id" name=".."/>
  [ -d $T/aar/$n/res ] && find $T/aar/$n/res -path '*/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)" */>#<item type="id" name="\1"/>#g' {} +
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$n/AndroidManifest.xml | head -1)
  if [ -d $T/aar/$n/res ] && [ -n "$(ls $T/aar/$n/res)" ]; then res="$res -S $T/aar/$n/res"; pk="$pk:$p"; fi
done
# SmartRefreshLayout's classes name the old support library: map them to AndroidX, as jetifier does
java -cp "$(ls $T/tools/asm-*.jar | tr '\n' ':')" tools/Jetify.java $T/aar-classes
rm -rf $T/aar-classes/META-INF; cp -r $T/aar-classes/. $T/classes/
# ARouter's processor looks for the support library's Fragment: jetified, as an Android build does with processors
rm -rf $T/arouter/proc; mkdir -p $T/arouter/proc; (cd $T/arouter/proc && unzip -qo ../arouter-compiler.jar)
java -cp "$(ls $T/tools/asm-*.jar | tr '\n' ':')" tools/Jetify.java $T/arouter/proc
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $EXTRA_RES $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages com.rs.push:com.zenvidex.dhbplugin:com.zenvidex.permission:com.rs.dhb:com.umeng:com.lihang$pk
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.rs.bhjkyy.com
EOT
