package com.braderex.common.legacy2_7;

/*package*/ class Graph$1 {
}
