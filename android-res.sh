#!/usr/bin/env bash
# Maven's generate-sources step for what it cannot do with Android parts itself: it unpacks the
# classes of the AARs that maven-dependency-plugin copied to target/aar, and makes R.java and the
# binary resource apk (read by Robolectric) with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
for scope in main test; do
  out=target/classes
  [ "$scope" = test ] && out=target/test-classes
  mkdir -p "$out"
  for aar in target/aar/$scope/*.aar; do
    unzip -p "$aar" classes.jar > target/aar/classes.jar
    unzip -qo target/aar/classes.jar -d "$out"
  done
done
# androidx.startup reads its own R.string.androidx_startup at run time.
unzip -qo target/aar/main/startup-runtime-*.aar 'res/*' -d target/aar/startup
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages androidx.startup \
  -M src/main/AndroidManifest.xml -S src/main/res -S target/aar/startup/res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
