package com.braderex.common.util;

/** Tagging interface for immutable classes, that can never change once defined. */
public interface IImmutable
{};
