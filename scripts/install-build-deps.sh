#!/usr/bin/env bash
# Installs what the build needs that Maven does not bring: Debian's aapt and the framework
# resources it links against. Idempotent; root here, sudo elsewhere.
set -euo pipefail
if command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ]; then
  exit 0
fi
SUDO=""
[ "$(id -u)" -ne 0 ] && SUDO=sudo
$SUDO apt-get update
DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y --no-install-recommends aapt android-framework-res
