#!/bin/bash
# Stands in for the Android device: installs the host tools the build and the program need
# (Debian's aapt, android-framework-res and ffmpeg) when missing, and lays the device paths
# that the code uses: /data/data/com.dalteren.videoeditor/ (where the ffmpeg asset is copied
# and run) and /system/bin/chmod.
set -e
missing=""
command -v aapt >/dev/null || missing="$missing aapt"
[ -f /usr/share/android-framework-res/framework-res.apk ] || missing="$missing android-framework-res"
command -v ffmpeg >/dev/null || missing="$missing ffmpeg"
command -v unzip >/dev/null || missing="$missing unzip"
if [ -n "$missing" ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $missing >/dev/null
fi
mkdir -p /data/data/com.dalteren.videoeditor /system/bin
[ -e /system/bin/chmod ] || ln -s "$(command -v chmod)" /system/bin/chmod
