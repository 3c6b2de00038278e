#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $OUT/aar onto the class path, then has Debian's aapt
# make R.java for every R package the code imports and the resource package Robolectric reads.
set -euo pipefail
OUT=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$OUT/classes" "$OUT/test-classes/com/android/tools" "$OUT/generated-sources/r" "$OUT/aar-unpacked"
res_args=()
packages="com.mkdd.ddkm:com.obderen.agora:com.drarobex.userinfo:com.brisavia.messagecenter:com.draleria.pay"
packages+=":com.prilaren.discovermodule:com.quarebex.privatemodule:com.userinfo.userinfo:com.pay.pay"
packages+=":com.pelvonex.makefriend:com.netease.nim.uikit:com.evdedex.agora:com.valdania.network:com.ixlavan.base"
packages+=":com.bravidex.player:com.messagecenter.messagecenter:com.dralalia.livemodule:com.calroza.base"
packages+=":com.app.update:com.melvodex.uikit:com.tool.tool:com.garvavio.usermanager:com.selnerix.tencentsdk"
for aar in "$OUT"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$OUT/aar-unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # Android 10's aapt reads <item type="id">, not the newer <id> tag
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  dest="$OUT/classes"
  case "$name" in monitor-*) dest="$OUT/test-classes" ;; esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages+=":$pkg"
  fi
done
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -J "$OUT/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" --extra-packages "$packages" -A src/main/assets \
  -I "$FRAMEWORK" -F "$OUT/resources.ap_"
abs=$(cd "$OUT" && pwd)
root=$(pwd)
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$abs/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.mkdd.ddkm
PROPS
