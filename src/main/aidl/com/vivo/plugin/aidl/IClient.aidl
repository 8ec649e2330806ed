package com.vivo.plugin.aidl;

interface IClient {
}
