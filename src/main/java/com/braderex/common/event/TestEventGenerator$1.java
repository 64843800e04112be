package com.braderex.common.event;
